/*
 * Lazily gathers device and network identifiers into one shared SensitiveParams holder and hands
 * them out as strings with "" in place of null. The public getters return the cached value and,
 * when it is empty, call the matching private init method. The getters for OAID and UA instead
 * post a message so the init runs on a private handler thread. Each init method caps its attempts
 * with its own counter and lock: IP and location are tried once, the other values up to three
 * times. Values that need a runtime permission are read only on API 23 through 28.
 */
package com.vivo.mobilead.util;

import strings.codec.core.decode.impl.StringDecoder;
import strings.codec.core.decode.impl.ByteStringDecoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.id.union.IdUtil;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.SensitiveParams;
import com.vivo.mobilead.unified.base.annotation.RequiresApi;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicInteger;

public class SensitiveParamsHelper {

    /**
     * API level of Android 10; the IMEI, carrier and MCC/MNC paths stop at this level or above.
     */
    private static final int ANDROID_Q = 29;
    /**
     * Attempt limit for the IP and location initializers; once used, an empty result is never
     * retried.
     */
    private static final int MIN_GET_COUNT = 1;
    /**
     * Attempt limit for every other initializer, so an empty value is retried at most this many
     * times across all callers.
     */
    private static final int MAX_GET_COUNT = 3;
    public static final int DEFAULT_INT = -1;

    // 每种敏感参数单独计算 获取次数
    private final AtomicInteger mMacAtomicInteger = new AtomicInteger();
    private final AtomicInteger mIpAtomicInteger = new AtomicInteger();
    private final AtomicInteger mAndroidIdAtomicInteger = new AtomicInteger();

    private final AtomicInteger mLocationAtomicInteger = new AtomicInteger();
    private final AtomicInteger mIdAtomicInteger = new AtomicInteger();
    private final AtomicInteger mUaAtomicInteger = new AtomicInteger();
    private final AtomicInteger mImeiAtomicInteger = new AtomicInteger();
    private final AtomicInteger mMncmccAtomicInteger = new AtomicInteger();
    private final AtomicInteger mCarrierAtomicInteger = new AtomicInteger();


    /**
     * Empty arrays used only as lock monitors, one per value, so fetching one value never blocks a
     * fetch of another.
     */
    private final byte[] mMacByte = new byte[0];
    private final byte[] mIpByte = new byte[0];
    private final byte[] mAndroidIdByte = new byte[0];
    private final byte[] mLocationByte = new byte[0];
    private final byte[] mIdByte = new byte[0];
    private final byte[] mUaByte = new byte[0];
    private final byte[] mImeiByte = new byte[0];
    private final byte[] mMncmccByte = new byte[0];
    private final byte[] mCarrierByte = new byte[0];

    /**
     * Single cache read and written by the caller's thread and the handler thread; lookups run on
     * both.
     */
    private SensitiveParams mSensitiveParams = new SensitiveParams();

    /**
     * Seeded from the SDK helper in the constructor; init(Context) may replace it later with a
     * non-null context.
     */
    private Context mContext;
    /**
     * Stays null if creating the thread or handler throws, because the constructor swallows the
     * exception.
     */
    private Handler mHandler;

    private SensitiveParamsHelper() {
        mContext = VivoAdHelper.from().getContext();
        try {
            // Named background thread; its looper runs the lookups queued by getOaid and getUa.
            HandlerThread handlerThread = new HandlerThread(ByteStringDecoder.decode(new byte[]{}, 196));
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public boolean handleMessage(Message msg) {
                    // Message codes: 1 runs every initializer in turn, 3 refreshes only the ID
                    // values, and 7 fetches only the user agent; any other code does nothing.
                    switch (msg.what) {
                        case 1:
                            initImei();
                            initMac();
                            initIp();
                            initCarrier();
                            initMncmcc();
                            initLocation();
                            initAndroidId();
                            initId();
                            initUa();
                            break;
                        case 3:
                            initId();
                            break;
                        case 7:
                            initUa();
                            break;
                    }
                    // Returning false marks the message as not handled by the callback, so the
                    // Handler's own handleMessage also gets it.
                    return false;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The nested holder class is loaded on the first from() call, so the helper and its handler
     * thread are created then, and class initialization makes sure only one instance exists.
     */
    public static class SensitiveParamsHelperHolder {
        private static final SensitiveParamsHelper INSTANCE = new SensitiveParamsHelper();

        private SensitiveParamsHelperHolder() {
        }
    }

    public static SensitiveParamsHelper from() {
        return SensitiveParamsHelperHolder.INSTANCE;
    }

    /**
     * Reads the IMEI only on API 23 through 28, while fewer than three attempts have been made,
     * and only if the permission check does not return PERMISSION_DENIED.
     */
    private void initImei() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            //imei已下掉
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // A quick check outside the lock; the increment inside the lock is what enforces the limit
        // when threads race. For example, with the counter at 2, two racing calls both pass here,
        // but only the one that increments to 3 reads the IMEI, and the other gets 4 and skips.
        if (mImeiAtomicInteger.get() >= MAX_GET_COUNT) {
            return;
        }
        // An attempt is counted only once this check passes, so a null context or a denied
        // permission uses up none of the three tries.
        if (mContext != null && mContext.checkSelfPermission(StringDecoder.decode(new byte[]{}, 131))
                != PackageManager.PERMISSION_DENIED) {
            synchronized (mImeiByte) {
                if (mImeiAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    mSensitiveParams.setImei(SystemUtils.getImei(mContext));
                }
            }
        }
    }

    private void initMac() {
        if (mMacAtomicInteger.get() >= MAX_GET_COUNT) {
            return;
        }
        if (mContext != null) {
            synchronized (mMacByte) {
                if (mMacAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    mSensitiveParams.setMac(MacUtil.getMac(mContext));
                }
            }
        }
    }

    /**
     * Only one attempt ever runs, even if it finds no address. Later getIp calls return "" without
     * looking again.
     */
    private void initIp() {
        if (mIpAtomicInteger.get() >= MIN_GET_COUNT) {
            return;
        }
        synchronized (mIpByte) {
            if (mIpAtomicInteger.incrementAndGet() <= MIN_GET_COUNT) {
                try {
                    Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces();
                    // The inner break only leaves the current interface's address loop, so every
                    // interface is scanned and the last one holding a usable IPv4 address sets the
                    // value. For example, if interfaces A and B both have one, B's address is
                    // kept.
                    while (en.hasMoreElements()) {
                        NetworkInterface intf = en.nextElement();
                        Enumeration<InetAddress> enumIpAddr = intf
                                .getInetAddresses();
                        while (enumIpAddr.hasMoreElements()) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            // IPv6 addresses are skipped; only IPv4 results can be stored.
                            if (!(inetAddress instanceof Inet6Address)) {
                                if (inetAddress == null) {
                                    continue;
                                }
                                String address = inetAddress.getHostAddress();
                                // An address equal to this decoded constant is passed over and the
                                // search goes on.
                                if (StringDecoder.decode(new byte[]{}, 74).equals(address)) {
                                    continue;
                                }
                                mSensitiveParams.setIp(inetAddress.getHostAddress());
                                break;
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Maps the IMSI prefix to a carrier string. It runs on API 23 through 28 with the permission
     * not denied, up to three attempts.
     */
    private void initCarrier() {

        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            //MNC,MCC已下掉
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        if (mCarrierAtomicInteger.get() >= MAX_GET_COUNT) {
            return;
        }
        if (mContext == null || mContext.checkSelfPermission(StringDecoder.decode(new byte[]{}, 35)) == PackageManager.PERMISSION_DENIED) {
            return;
        }
        synchronized (mCarrierByte) {
            if (mCarrierAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                try {
                    TelephonyManager tm = (TelephonyManager) mContext.getSystemService(ByteStringDecoder.decode(new byte[]{}, 161));
                    String imsi = null;
                    if (tm != null) {
                        imsi = tm.getSubscriberId();
                    }
                    String carrier = "";
                    // An empty IMSI stores one fixed decoded value. A prefix that matches none of
                    // the branches below leaves carrier as "", which is stored, so getCarrier
                    // keeps retrying until the attempts run out.
                    if (TextUtils.isEmpty(imsi)) {
                        carrier = ByteStringDecoder.decode(new byte[]{}, 248);
                    } else if (imsi.startsWith(ByteStringDecoder.decode(new byte[]{}, 58)) || imsi.startsWith(ByteStringDecoder.decode(new byte[]{}, 9))) {
                        carrier = ByteStringDecoder.decode(new byte[]{}, 200);
                    } else if (imsi.startsWith(StringDecoder.decode(new byte[]{}, 57))) {
                        carrier = StringDecoder.decode(new byte[]{}, 191);
                    } else if (imsi.startsWith(ByteStringDecoder.decode(new byte[]{}, 50))) {
                        carrier = ByteStringDecoder.decode(new byte[]{}, 31);
                    }
                    // Any exception thrown while reading the IMSI skips this store and still
                    // counts as an attempt.
                    mSensitiveParams.setCarrier(carrier);
                } catch (Exception e) {
                }
            }

        }
    }

    /**
     * Reads the value from Settings.System under a decoded key. It needs only a context, no
     * permission or API check, and retries up to three times while the result is empty.
     */
    private void initAndroidId() {
        if (mContext == null || mAndroidIdAtomicInteger.get() >= MAX_GET_COUNT) {
            return;
        }
        synchronized (mAndroidIdByte) {
            if (mAndroidIdAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                mSensitiveParams.setAndroidId(Settings.System.getString(mContext.getContentResolver(), StringDecoder.decode(new byte[]{}, 166)));

            }

        }
    }

    private void initLocation() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Single attempt, taken only when either of the two location permissions is granted. If
        // both are missing, no attempt is counted, so a later grant still allows the one try.
        if (mLocationAtomicInteger.get() >= MIN_GET_COUNT) {
            return;
        }
        if (mContext != null && (mContext.checkSelfPermission(ByteStringDecoder.decode(new byte[]{}, 117)) ==
                PackageManager.PERMISSION_GRANTED || mContext.checkSelfPermission(
                ByteStringDecoder.decode(new byte[]{}, 149)) ==
                PackageManager.PERMISSION_GRANTED)) {
            synchronized (mLocationByte) {
                if (mLocationAtomicInteger.incrementAndGet() <= MIN_GET_COUNT) {
                    // Initializes the location helper with the context before asking it for the
                    // location string.
                    ADSDKLocationHelper.getInstance().init(mContext);
                    mSensitiveParams.setLocation(ADSDKLocationHelper.getInstance().getLocationInfo());
                }

            }
        }
    }

    /**
     * Copies OAID, VAID and OAID status from the ID utility. It needs a context and counts up to
     * three attempts.
     */
    private void initId() {
        if (mContext == null || mIdAtomicInteger.get() >= MAX_GET_COUNT) {
            return;
        }
        synchronized (mIdByte) {
            if (mIdAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                mSensitiveParams.setOaid(IdUtil.from().getOaid());
                mSensitiveParams.setVaid(IdUtil.from().getVaid());
                mSensitiveParams.setOaidStatus(IdUtil.from().getOaidStatus());
                // An empty OAID asks the ID utility to update itself, so a later call may find a
                // value.
                if (TextUtils.isEmpty(mSensitiveParams.getOaid())) {
                    IdUtil.from().update(mContext);
                }
            }
        }
    }

    /**
     * The user agent is fetched through WebSettings and needs only a context. It normally runs on
     * the handler thread because getUa posts code 7.
     */
    private void initUa() {
        if (mUaAtomicInteger.get() >= MAX_GET_COUNT) {
            return;
        }
        if (mContext != null) {
            synchronized (mUaByte) {
                if (mUaAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    mSensitiveParams.setUa(WebSettings.getDefaultUserAgent(mContext));
                }
            }
        }
    }

    /**
     * Stores the first three IMSI characters, then a decoded separator, then characters four and
     * five. For an IMSI starting "12345", that gives "123", the separator, then "45". IMSIs
     * shorter than five characters store nothing but still use an attempt.
     */
    private void initMncmcc() {

        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            //MNC,MCC已下掉
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        if (mMncmccAtomicInteger.get() >= MAX_GET_COUNT) {
            return;
        }

        if (mContext == null || mContext.checkSelfPermission(ByteStringDecoder.decode(new byte[]{}, 120)) == PackageManager.PERMISSION_DENIED) {
            return;
        }
        synchronized (mMncmccByte) {
            if (mMncmccAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                try {
                    TelephonyManager tm = (TelephonyManager) mContext.getSystemService(ByteStringDecoder.decode(new byte[]{}, 16));
                    String imsi = tm.getSubscriberId();
                    // A null TelephonyManager throws inside this try. The exception is caught, so
                    // the value stays unset.
                    if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
                        mSensitiveParams.setMncmcc(imsi.substring(0, 3) + ByteStringDecoder.decode(new byte[]{}, 212) + imsi.substring(3, 5));
                    }
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * Replaces the stored context only when the argument is non-null. The ID utility is
     * initialized with the argument as given, even if it is null.
     */
    public void init(Context context) {
        if (context != null) {
            mContext = context;
        }
        IdUtil.from().init(context);
    }

    /**
     * Returns true when the IMEI is empty or equals a decoded placeholder, and getImei treats true
     * as "fetch again".
     */
    private boolean isValidImei(String imei) {
        return TextUtils.isEmpty(imei) || StringDecoder.decode(new byte[]{}, 11).equals(imei);
    }

    /**
     * android id相关
     */
    public String getAndroidId() {
        // Only an empty value triggers a new read. Once the attempts are used up, an empty value
        // comes back as "".
        String androidId = mSensitiveParams.getAndroidId();
        if (TextUtils.isEmpty(androidId)) {
            initAndroidId();
        } else {
            mSensitiveParams.setAndroidId(androidId);
        }
        return mSensitiveParams.getAndroidId() == null ? "" : mSensitiveParams.getAndroidId();
    }

    /**
     * 运营商相关
     */
    public String getCarrier() {

        // From Android 10 on, "" is returned without touching the cache or the counter.
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            //MNC,MCC已下掉
            return "";
        }

        String carrier = mSensitiveParams.getCarrier();
        if (TextUtils.isEmpty(carrier)) {
            initCarrier();
        } else {
            mSensitiveParams.setCarrier(carrier);
        }
        return mSensitiveParams.getCarrier() != null ? mSensitiveParams.getCarrier() : "";
    }

    /**
     * 联网方式
     */
    public int getConnectType() {
        // Without a context the connection type is reported as 0.
        if (mContext != null) {
            return NetUtils.getNetType(mContext);
        }
        return 0;
    }

    /**
     * imei相关
     */
    public String getImei() {

        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            //imei已下掉
            return "";
        }

        String imei = mSensitiveParams.getImei();
        // Tries a fresh read when the cached IMEI is empty or the placeholder. Any other value is
        // returned as it is.
        if (isValidImei(imei)) {
            initImei();
        } else {
            mSensitiveParams.setImei(imei);
        }
        return mSensitiveParams.getImei() != null ? mSensitiveParams.getImei() : "";
    }

    /**
     * ip相关
     */
    public String getIp() {

        // Only the first empty call scans the interfaces, because the IP limit is one.
        if (TextUtils.isEmpty(mSensitiveParams.getIp())) {
            initIp();
        }
        return mSensitiveParams.getIp() == null ? "" : mSensitiveParams.getIp();
    }

    /**
     * 地理位置相关
     */
    public String getLocationInfo() {
        // Runs the single location attempt on first use. After that an empty location is returned
        // as "".
        if (TextUtils.isEmpty(mSensitiveParams.getLocation())) {
            initLocation();
        }
        return mSensitiveParams.getLocation() == null ? "" : mSensitiveParams.getLocation();
    }

    /**
     * mac相关
     */
    public String getMac() {
        String mac = mSensitiveParams.getMac();
        if (TextUtils.isEmpty(mac)) {
            initMac();
        } else {
            mSensitiveParams.setMac(mac);
        }
        return mSensitiveParams.getMac() == null ? "" : mSensitiveParams.getMac();
    }

    /**
     * 移动网络相关
     */
    public String getMncmcc() {

        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            //MCC,MNC已下掉
            return "";

        }

        String mncmcc = mSensitiveParams.getMncmcc();
        if (TextUtils.isEmpty(mncmcc)) {
            initMncmcc();
        } else {
            mSensitiveParams.setMncmcc(mncmcc);
        }
        return mSensitiveParams.getMncmcc() != null ? mSensitiveParams.getMncmcc() : "";
    }

    /**
     * oaid相关
     */
    public String getOaid() {
        // A synchronous copy from the ID utility comes first. Only if it is still empty is initId
        // queued on the handler thread, so this call can return "" while a refresh is pending.
        String oaid = mSensitiveParams.getOaid();
        if (TextUtils.isEmpty(oaid)) {
            mSensitiveParams.setOaid(IdUtil.from().getOaid());
            mSensitiveParams.setVaid(IdUtil.from().getVaid());
            mSensitiveParams.setOaidStatus(IdUtil.from().getOaidStatus());
            if (TextUtils.isEmpty(mSensitiveParams.getOaid())) {
                // Message 3 runs initId on the background thread, which may trigger the ID
                // utility's update.
                mHandler.sendEmptyMessage(3);
            }
        } else {
            mSensitiveParams.setOaid(oaid);
        }
        return mSensitiveParams.getOaid() == null ? "" : mSensitiveParams.getOaid();
    }

    /**
     * oaid status
     */
    public int getOaidStatus() {
        // Returns whatever status was last copied by getOaid or initId, with no lookup of its own.
        return mSensitiveParams.getOaidStatus();
    }

    /**
     * ua相关
     */
    public String getUa() {
        String ua = mSensitiveParams.getUa();
        if (TextUtils.isEmpty(ua)) {
            // The fetch is only queued here, so the first call returns "" and a later call sees
            // the user agent once the handler thread has stored it.
            mHandler.sendEmptyMessage(7);
        } else {
            mSensitiveParams.setUa(ua);
        }
        return mSensitiveParams.getUa() == null ? "" : mSensitiveParams.getUa();
    }

    /**
     * vaid相关
     */
    public String getVaid() {
        // Never triggers a lookup; the VAID is filled only as a side effect of getOaid or initId.
        return mSensitiveParams.getVaid() == null ? "" : mSensitiveParams.getVaid();
    }
}
