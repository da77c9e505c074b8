/*
 * Builds the set of data items the anti-fraud SDK is told not to collect, then starts that SDK
 * with it. Two bit masks decide each item. When a bit in the ignore mask is set, the matching bit
 * in the privacy-item mask decides. When it is clear, the app's VCustomController decides, through
 * a wrapper that falls back to defaults. initCp loads the masks and initVivoServer sets them;
 * either must run before initSmSdk, which clears the set, reruns the checks through initData and
 * hands the set to the SDK options.
 */
package com.vivo.mobilead.util;

import encoded.strings.runtime.text.codec.StringDecoder;
import encoded.strings.runtime.text.codec.TextDecoder;

import android.app.Application;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import java.util.HashSet;
import java.util.Set;

public class SmSdkHelper {

    private static final String TAG = null;
    private static SmSdkHelper instance;
    /**
     * All twelve low bits are set (0xFFF), so getBit returns 1 for any offset from 1 to 12 and
     * every item counts as allowed under server control.
     */
    public static final int SOURCE_DEFAULT_CONFIG = 4095;
    /**
     * No bit is set, so isUseServer is false for every offset and each decision falls to the app's
     * controller.
     */
    public static final int SOURCE_DEFAULT_IGNORE_CONFIG = 0;
    private VCustomController vCustomController;
    /**
     * Items passed to the SDK as not to be collected; as a set, an item added twice is kept once.
     */
    private Set<String> notCollect = new HashSet<String>();
    /**
     * Volatile so values written by initCp or initVivoServer are seen by a later initSmSdk on
     * another thread; bit n (1-based) says whether item n may be collected.
     */
    private volatile int vivoUserPrivacyConfigItem = SOURCE_DEFAULT_CONFIG;
    /**
     * Setting bit n hands item n to the mask above; clearing it leaves item n to the app
     * controller.
     */
    private volatile int vivoIsIgnoreUserPrivacyConfig = SOURCE_DEFAULT_IGNORE_CONFIG;

    // Delegates to the controller supplied by the app, falling back to the defaults
    private VCustomController myVCustomController = new VCustomController() {
        // Exceptions from the app's controller are swallowed here and in each method below, so a
        // throwing controller yields the superclass default instead of breaking setup.
        @Override
        public String getImei() {
            try {
                if (vCustomController != null) {
                    return vCustomController.getImei();
                }
            } catch (Exception e) {

            }
            return super.getImei();
        }

        @Override
        public VLocation getLocation() {
            try {
                if (vCustomController != null) {
                    return vCustomController.getLocation();
                }
            } catch (Exception e) {

            }
            return super.getLocation();
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanPersonalRecommend();
                }
            } catch (Exception e) {

            }
            return super.isCanPersonalRecommend();
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUseApplist();
                }
            } catch (Exception e) {

            }
            return super.isCanUseApplist();
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUseImsi();
                }
            } catch (Exception e) {

            }
            return super.isCanUseImsi();
        }

        @Override
        public boolean isCanUseLocation() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUseLocation();
                }
            } catch (Exception e) {

            }
            return super.isCanUseLocation();
        }

        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUsePhoneState();
                }
            } catch (Exception e) {

            }
            return super.isCanUsePhoneState();
        }

        @Override
        public boolean isCanUseWifiState() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUseWifiState();
                }
            } catch (Exception e) {

            }
            return super.isCanUseWifiState();
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (vCustomController != null) {
                    return vCustomController.isCanUseWriteExternal();
                }
            } catch (Exception e) {

            }
            return super.isCanUseWriteExternal();
        }
    };

    /**
     * Lazy double-checked creation: the lock is taken only while instance is still null, and later
     * calls return the same object without locking.
     */
    public static SmSdkHelper from() {
        if (instance == null) {
            synchronized (PrivacyHelper.class) {
                if (instance == null) {
                    instance = new SmSdkHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the five per-item checks in turn, each of which may add to notCollect, then adds one
     * more entry unconditionally.
     */
    private void initData() {
        initIp();
        initVivoMac();
        initVivoCanUseApplist();
        initVivoOaid();
        initVivoLocation();
        notCollect.add(
                StringDecoder.decode(new byte[] {}, 127));
    }

    // 判断是否属于服务器控制范围
    private boolean isUseServer(int vivoIsIgnoreUserPrivacyConfig, int num) {
        // Example: isUseServer(6, 2) reads bit 2 of 0b110, which is 1, so true; isUseServer(6, 1)
        // reads bit 1, which is 0, so false.
        if (getBit(vivoIsIgnoreUserPrivacyConfig, num) == 0) {
            return false;
        }
        return true;
    }

    /**
     * Stores the app controller and reloads both masks from FPSetting, using the defaults above
     * when nothing is stored; initData only sees these values if this runs first.
     */
    public void initCp(VCustomController vc) {
        vCustomController = vc;
        vivoUserPrivacyConfigItem = FPSetting.getInstance().getInt(
                StringDecoder.decode(new byte[] {}, 116),
                SOURCE_DEFAULT_CONFIG);
        vivoIsIgnoreUserPrivacyConfig = FPSetting.getInstance().getInt(
                TextDecoder.decode(new byte[] {}, 143),
                SOURCE_DEFAULT_IGNORE_CONFIG);
    }

    public void initIp() {
        // Server path example: with ignore mask 2 and item mask 4093 (bit 2 cleared) the entry is
        // added; with item mask 4095 it is not.
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 2)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 2)) {
                notCollect.add(
                        TextDecoder.decode(new byte[] {}, 48));
            }

        } else {
            // App path, taken under the default ignore mask 0: the entry is added when the
            // controller, or its default, refuses Wi-Fi state access.
            if (!myVCustomController.isCanUseWifiState()) {
                notCollect.add(
                        TextDecoder.decode(new byte[] {}, 140));
            }
        }
    }

    public void initSmSdk(Application app) {
        // Clearing first stops entries from an earlier call lingering when settings have changed
        // since.
        notCollect.clear();
        initData();
        VivoAntiFraud.VivoOption option = new VivoAntiFraud.VivoOption();
        option.setOrganization(StringDecoder
                .decode(new byte[] {}, 19));
        option.setAppId(StringDecoder.decode(new byte[] {}, 120));
        option.setPublicKey(StringDecoder.decode(new byte[] {}, 234));
        option.setUrl(TextDecoder.decode(new byte[] {}, 220));
        option.setConfUrl(
                TextDecoder.decode(new byte[] {}, 2));
        option.setNotCollect(notCollect);
        // The boolean result is only logged below.
        boolean init = VivoAntiFraud.create(app, option);

        VADLog.d(
                StringDecoder.decode(new byte[] {}, 209), StringDecoder
                        .decode(new byte[] {}, 51)
                        + init);
        VivoAntiFraud.registerServerIdCallback(new VivoAntiFraud.IServerSmidCallback() {
            @Override
            public void onError(int i) {
            }

            @Override
            public void onSuccess(String s) {
            }
        });
    }

    private int getBit(int value, int offset) {
        // offset is 1-based, so offset 1 keeps bit 0. Example: value 5 (0b101) with offset 3
        // shifts by 2 to give 1, and 1 & 1 gives 1.
        int temp = value >> (offset - 1);
        return temp & 1;
    }

    public void initVivoCanUseApplist() {
        // Bit 3 decides this item by the same two-path rule as initIp, with the app path asking
        // isCanUseApplist.
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 3)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 3)) {
                notCollect.add(TextDecoder.decode(
                        new byte[] {}, 201));
            }

        } else {
            if (!myVCustomController.isCanUseApplist()) {
                notCollect.add(
                        StringDecoder.decode(new byte[] {}, 45));
            }
        }
    }

    public void initVivoLocation() {
        // Bit 5 decides this item, with the app path asking isCanUseLocation.
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 5)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 5)) {
                notCollect.add(TextDecoder.decode(
                        new byte[] {}, 69));
            }

        } else {
            if (!myVCustomController.isCanUseLocation()) {
                notCollect.add(
                        StringDecoder.decode(new byte[] {}, 63));
            }
        }
    }

    public void initVivoMac() {
        // Bit 1 decides this item; its app path asks isCanUseWifiState, the same question initIp
        // asks on its app path.
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 1)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 1)) {
                notCollect.add(
                        TextDecoder.decode(new byte[] {}, 175));
            }

        } else {
            if (!myVCustomController.isCanUseWifiState()) {
                notCollect.add(
                        TextDecoder.decode(new byte[] {}, 201));
            }
        }
    }

    public void initVivoOaid() {
        // Bit 10 acts only under server control; with that bit clear in the ignore mask nothing is
        // added, because no controller method is asked here.
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 10)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 10)) {
                notCollect.add(
                        StringDecoder.decode(new byte[] {}, 96));
            }
        }
    }

    /**
     * 配置SM-SDK控制权
     */
    public void initVivoServer(int vivoUserPrivacyConfigItem,
            int vivoIsIgnoreUserPrivacyConfig) {
        // Overwrites whatever initCp loaded, but takes effect only at the next initSmSdk, since
        // the set is rebuilt there and not here.
        this.vivoUserPrivacyConfigItem = vivoUserPrivacyConfigItem;
        this.vivoIsIgnoreUserPrivacyConfig = vivoIsIgnoreUserPrivacyConfig;
    }

}
