/*
 * Lazily created process-wide singleton that collects device advertising identifiers (OAID, VAID),
 * a support flag and an OAID status code, and caches them in fields read by the getters. init
 * stores a Context, and update picks one of two paths. If isVivoPhone matches, initVivo queries
 * IdentifierManager directly. Otherwise, MdidSdkHelper and DeviceID.getOAID deliver values through
 * callbacks that write the same fields, so the getters return whatever was last written. init must
 * run before update on the first path, because initVivo reads the stored context.
 */
package com.vivo.mobilead.id.union;

import ad.sdk.util.text.decode.StringDecoder;
import ad.sdk.util.text.decode.ByteStringDecoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.id.third.DeviceID;
import com.vivo.mobilead.id.third.IGetter;
import com.vivo.mobilead.id.vivo.IdentifierManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import sdk.log.LogUtils;

public class IdUtil {


    /**
     * Volatile so that the double-checked locking in from() never lets another thread see a partly
     * built instance.
     */
    private static volatile IdUtil instance;
    private Context context;
    private String oaid;
    private String vaid;

    /**
     * Stays -1 until initVivo runs; after that it is 0, 1 or 2. The other path in update never
     * changes it.
     */
    private int oaidStatus = -1;
    private boolean isSupport = false;

    /**
     * Callback handed to DeviceID.getOAID. Success sets the flag and overwrites oaid; an error
     * only clears the flag and keeps any earlier oaid.
     */
    private IGetter iGetter = new IGetter() {
        @Override
        public void onOAIDGetComplete(String oaid) {

            isSupport = true;
            IdUtil.this.oaid = oaid;
        }

        @Override
        public void onOAIDGetError(Exception exception) {

            isSupport = false;
        }
    };


    private IdUtil() {
    }

    public static IdUtil from() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (IdUtil.class) {
                if (instance == null) {
                    instance = new IdUtil();
                }
            }
        }
        return instance;
    }


    /**
     * Uses the context from init, not the one passed to update; this is the only place oaidStatus
     * is assigned.
     */
    private void initVivo() {
        isSupport = IdentifierManager.isSupported(context);
        oaid = IdentifierManager.getOAID(context);
        vaid = IdentifierManager.getVAID(context);
        oaidStatus = updateOaidStatus(context);
    }

    /**
     * 判断vivo
     */
    private static boolean isVivoPhone() {
        String brand = Build.MANUFACTURER;
        if (TextUtils.isEmpty(brand)) {
            return false;
        }

        // Lowercases the manufacturer, then tests one decoded string with contains and another
        // with startsWith.
        return brand.toLowerCase().contains(StringDecoder.decode(new byte[]{}, 18))
                || brand.toLowerCase().startsWith(StringDecoder.decode(new byte[]{}, 202));
    }

    /**
     * A status string equal to the first decoded value gives 1 and the second gives 0; anything
     * else, null or an exception gives 2.
     */
    private int updateOaidStatus(Context context) {
        try {
            String oaidStatus = IdentifierManager.getOAIDStatus(context);
            if (StringDecoder.decode(new byte[]{}, 16).equals(oaidStatus)) {
                return 1;
            } else if (ByteStringDecoder.decode(new byte[]{}, 87).equals(oaidStatus)) {
                return 0;
            }
        } catch (Exception e) {
            // 无任何操作
        }

        return 2;
    }

    public String getOaid() {
        return oaid;
    }

    public int getOaidStatus() {
        return oaidStatus;
    }

    public String getVaid() {
        return vaid;
    }

    public void init(Context context) {
        // A context is kept only if it has an application context; otherwise any earlier one
        // stays.
        if (context != null && context.getApplicationContext() != null)
            this.context = context;
    }

    public boolean isSupport() {
        return isSupport;
    }

    /**
     * Any Exception escaping either path is swallowed, leaving the cached fields as they were.
     */
    public void update(Context mContext) {
        try {
            if (isVivoPhone()) {
                initVivo();
            } else {
                try {
                    // Probes for required classes; if one is missing, the catch logs and InitSdk
                    // is skipped, but DeviceID.getOAID below still runs.
                    Class.forName(StringDecoder.decode(new byte[]{}, 138));
                    Class.forName(ByteStringDecoder.decode(new byte[]{}, 116));
                    Class.forName(StringDecoder.decode(new byte[]{}, 171));
                    // The listener is a dynamic proxy, so any interface method call reaches invoke
                    // below.
                    MdidSdkHelper.InitSdk(mContext, true, (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(), new Class[]{IIdentifierListener.class}, new InvocationHandler() {

                        private void getData(Object idSupplier) {
                            if (idSupplier instanceof IdSupplier) {
                                IdSupplier supplier = (IdSupplier) idSupplier;
                                try {
                                    oaid = supplier.getOAID();
                                    vaid = supplier.getVAID();
                                } catch (Throwable throwable) {
                                }
                            }
                        }

                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // With one argument the supplier is args[0], and with two it is
                            // args[1]; arguments that are not an IdSupplier are ignored.
                            if (args == null) {
                                return null;
                            }
                            if (args.length == 1) {
                                getData(args[0]);
                            } else if (args.length == 2) {
                                getData(args[1]);
                            }
                            return null;
                        }
                    }));
                } catch (Throwable e) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 152));
                }
                // Runs whichever way the SDK setup went, so both callbacks may write oaid and the
                // later one wins.
                DeviceID.getOAID(mContext, iGetter);

            }
        } catch (Exception ignored) {
        }
    }
}
