/*
 * Decides at runtime whether each third-party ad SDK (TT, GDT, KS, and a Wx SDK) can be used for a
 * given ad format. Each TT, GDT and KS check first calls a private version helper, which loads one
 * class with Class.forName and then asks that SDK's version class. If the helper says no, the
 * check returns false at once. Otherwise it loads one or two classes for the format and, only if
 * all of them load, reads the third-party settings from VivoAdHelper.from().getThirdSdk(),
 * requiring both the SDK-specific flag and isThird(). Nothing is cached, so every call repeats the
 * class lookups and the settings reads.
 */
package com.vivo.mobilead.util;

import protect.strings.runtime.codec.decoder.StringDecoder;
import protect.strings.runtime.codec.decoder.ByteStringDecoder;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.third.GdtSdkVersion;
import com.vivo.mobilead.util.third.KsSdkVersion;
import com.vivo.mobilead.util.third.TTSdkVersion;

/**
 * Holds only static checks and no state; every public check returns false instead of throwing when
 * a probed class is missing.
 */
public class PackageCheckUtil {

    /**
     * Returns true only when the probed class loads and TTSdkVersion.isTTVersion() reports true;
     * any Exception from decoding, loading or the version call leaves the result false, while an
     * Error is not caught and reaches the caller.
     */
    private static boolean isTTVersion() {
        boolean isTTVersion = false;
        try {
            // A ClassNotFoundException here jumps straight to the catch, so TTSdkVersion is never
            // called when this class is absent.
            Class.forName(ByteStringDecoder.decode(new byte[]{}, 18));
            isTTVersion = TTSdkVersion.isTTVersion();
        } catch (Exception e) {
        }
        return isTTVersion;
    }

    /**
     * Same pattern as isTTVersion, but its probe name comes from StringDecoder and the answer from
     * KsSdkVersion.isKsVersion(); failure of either step gives false.
     */
    private static boolean isKsVersion() {
        boolean isKsVersion = false;
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 13));
            isKsVersion = KsSdkVersion.isKsVersion();
        } catch (Exception e) {
        }
        return isKsVersion;
    }

    /**
     * Same pattern with ByteStringDecoder and GdtSdkVersion.isGdtVersion(); the class probe must
     * succeed before the version class is asked.
     */
    private static boolean isGdtVersion() {
        boolean isGdtVersion = false;
        try {
            Class.forName(ByteStringDecoder.decode(new byte[]{}, 80));

            isGdtVersion = GdtSdkVersion.isGdtVersion();
        } catch (Exception e) {
        }
        return isGdtVersion;
    }

    /**
     * 检查sdk的jar包是否导入
     */
    public static boolean isWxSdkVersion() {
        // Unlike the other checks, no version helper and no settings flag are used: the result
        // becomes true as soon as the decoded class loads, and any Exception leaves it false.
        boolean isWxSdkVersion = false;
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 0));
            isWxSdkVersion = true;
        } catch (Exception e) {
        }
        return isWxSdkVersion;
    }

    //四方SDK--TT

    public static boolean ttSplashCheck() {
        boolean isSupport = false;
        // The version guard runs before any format-specific probe, so when the TT version check
        // fails no format class is looked up.
        if (!isTTVersion()) {
            return false;
        }
        try {
            // Class.forName with one argument also initialises the class it loads, so this probe
            // can run that class's static initialisers; only ClassNotFoundException is caught, so
            // any other throwable from the decoder, the loader or VivoAdHelper reaches the caller.
            Class.forName(ByteStringDecoder.decode(new byte[]{}, 64));
            // The && short-circuits, so isThird() is read only when isTt() is true;
            // VivoAdHelper.from().getThirdSdk() is called once for each flag it reads.
            isSupport = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return isSupport;
    }


    public static boolean ttRewardCheck() {
        boolean isSupport = false;
        if (!isTTVersion()) {
            return false;
        }
        try {
            // Reward support needs this single class on top of the version check; the settings
            // test is the same as for splash.
            Class.forName(ByteStringDecoder.decode(new byte[]{}, 183));
            isSupport = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return isSupport;
    }

    public static boolean ttNativeCheck() {
        boolean isSupport = false;
        if (!isTTVersion()) {
            return false;
        }
        try {
            // This probe name comes from StringDecoder while most TT probes use ByteStringDecoder;
            // the flow after loading is unchanged.
            Class.forName(StringDecoder.decode(new byte[]{}, 144));
            isSupport = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return isSupport;
    }

    /**
     * Init support needs both probed classes. If the first loads but the second throws
     * ClassNotFoundException, the flag assignment is skipped and false is returned.
     */
    public static boolean ttInitCheck() {
        boolean isSupport = false;
        if (!isTTVersion()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 155));
            Class.forName(ByteStringDecoder.decode(new byte[]{}, 181));
            isSupport = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return isSupport;
    }

    public static boolean ttNativeExpressCheck() {
        boolean isSupport = false;
        if (!isTTVersion()) {
            return false;
        }
        try {
            // Native express support depends on one probed class plus the same isTt() and
            // isThird() test.
            Class.forName(ByteStringDecoder.decode(new byte[]{}, 6));
            isSupport = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return isSupport;
    }

    public static boolean ttInterstitialCheck() {
        boolean isSupport = false;
        if (!isTTVersion()) {
            return false;
        }
        try {
            // Both interstitial classes must load; the second is tried only after the first
            // succeeds.
            Class.forName(ByteStringDecoder.decode(new byte[]{}, 97));
            Class.forName(ByteStringDecoder.decode(new byte[]{}, 130));
            isSupport = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return isSupport;
    }


    public static boolean ttOldInterstitialCheck() {
        boolean isSupport = false;
        if (!isTTVersion()) {
            return false;
        }
        try {
            // This check is separate from ttInterstitialCheck and uses its own single probe, so
            // the two can give different answers on the same install.
            Class.forName(StringDecoder.decode(new byte[]{}, 114));
            isSupport = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return isSupport;
    }

    //四方SDK--GDT

    /**
     * 优量汇开屏，采用优量汇SDK
     */
    public static boolean gdtSplashCheck() {
        // The GDT checks mirror the TT ones but are guarded by isGdtVersion() and require isGdt()
        // together with isThird().
        boolean isSupport = false;
        if (!isGdtVersion()) {
            return false;
        }
        try {
            Class.forName(ByteStringDecoder.decode(new byte[]{}, 145));
            isSupport = VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return isSupport;
    }

    public static boolean gdtRewardCheck() {
        boolean isSupport = false;
        if (!isGdtVersion()) {
            return false;
        }
        try {
            // Reward support for GDT needs this one class to load.
            Class.forName(StringDecoder.decode(new byte[]{}, 41));
            isSupport = VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return isSupport;
    }

    /**
     * 优量汇banner
     */
    public static boolean gdtBannerCheck() {
        boolean isSupport = false;
        if (!isGdtVersion()) {
            return false;
        }
        try {
            // The banner check needs one class; a missing class leaves isSupport false.
            Class.forName(ByteStringDecoder.decode(new byte[]{}, 224));
            isSupport = VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return isSupport;
    }

    public static boolean gdtNativeCheck() {
        boolean isSupport = false;
        if (!isGdtVersion()) {
            return false;
        }
        try {
            // Native support for GDT needs both classes; a ClassNotFoundException from either one
            // leaves the result false.
            Class.forName(StringDecoder.decode(new byte[]{}, 211));
            Class.forName(StringDecoder.decode(new byte[]{}, 236));
            isSupport = VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return isSupport;
    }

    public static boolean gdtInitCheck() {
        boolean isSupport = false;
        if (!isGdtVersion()) {
            return false;
        }
        try {
            // GDT init needs only one probe, while the TT and KS init checks each need two
            // classes.
            Class.forName(StringDecoder.decode(new byte[]{}, 2));
            isSupport = VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return isSupport;
    }

    public static boolean gdtNativeExpressCheck() {
        boolean isSupport = false;
        if (!isGdtVersion()) {
            return false;
        }
        try {
            // Both native express classes must load before the settings are read; the first
            // failure skips the rest of the block.
            Class.forName(ByteStringDecoder.decode(new byte[]{}, 255));
            Class.forName(ByteStringDecoder.decode(new byte[]{}, 127));
            isSupport = VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return isSupport;
    }

    public static boolean gdtInterstitialCheck() {
        boolean isSupport = false;
        if (!isGdtVersion()) {
            return false;
        }
        try {
            // Interstitial support for GDT needs one class plus the same flag test.
            Class.forName(StringDecoder.decode(new byte[]{}, 230));
            isSupport = VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return isSupport;
    }


    //四方SDK--KS

    public static boolean ksSplashCheck() {
        // The KS checks are guarded by isKsVersion() and require isKs() together with isThird().
        boolean isSupport = false;
        if (!isKsVersion()) {
            return false;
        }
        try {
            Class.forName(ByteStringDecoder.decode(new byte[]{}, 12));
            isSupport = VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return isSupport;
    }


    public static boolean ksRewardCheck() {
        boolean isSupport = false;
        if (!isKsVersion()) {
            return false;
        }
        try {
            // Reward support for KS needs this one class to load.
            Class.forName(StringDecoder.decode(new byte[]{}, 138));
            isSupport = VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return isSupport;
    }


    public static boolean ksInterstitialVideoCheck() {
        boolean isSupport = false;
        if (!isKsVersion()) {
            return false;
        }
        try {
            // Interstitial video has its own probe apart from ksInterstitialCheck, so the two
            // formats are judged separately.
            Class.forName(StringDecoder.decode(new byte[]{}, 245));
            isSupport = VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return isSupport;
    }

    public static boolean ksNativeExpressCheck() {
        boolean isSupport = false;
        if (!isKsVersion()) {
            return false;
        }
        try {
            // Native express for KS needs one class; a ClassNotFoundException leaves the result
            // false.
            Class.forName(ByteStringDecoder.decode(new byte[]{}, 213));
            isSupport = VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return isSupport;
    }

    public static boolean ksNativeCheck() {
        boolean isSupport = false;
        if (!isKsVersion()) {
            return false;
        }
        try {
            // Native support for KS needs this single probe.
            Class.forName(StringDecoder.decode(new byte[]{}, 1));
            isSupport = VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return isSupport;
    }

    public static boolean ksInitCheck() {
        boolean isSupport = false;
        if (!isKsVersion()) {
            return false;
        }
        try {
            // The two init probes use different decoders, first ByteStringDecoder and then
            // StringDecoder; both classes must load.
            Class.forName(ByteStringDecoder.decode(new byte[]{}, 189));
            Class.forName(StringDecoder.decode(new byte[]{}, 202));
            isSupport = VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {

        }
        return isSupport;
    }

    public static boolean ksInterstitialCheck() {
        boolean isSupport = false;
        if (!isKsVersion()) {
            return false;
        }
        try {
            // Interstitial support for KS needs one class plus the same KS settings test.
            Class.forName(ByteStringDecoder.decode(new byte[]{}, 29));
            isSupport = VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return isSupport;
    }

    /**
     * 头条banner，采用头条的模板广告
     */
    public static boolean ttBannerCheck() {
        // TT banners are checked by probing the template ad class, named as a plain literal
        // instead of through a decoder, behind the same version guard and isTt() and isThird()
        // test.
        boolean isSupport = false;
        if (!isTTVersion()) {
            return false;
        }
        try {
            // If com.bytedance.sdk.openadsdk.TTNativeExpressAd is not on the classpath,
            // ClassNotFoundException leaves isSupport false.
            Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd");
            isSupport = VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird();
        } catch (ClassNotFoundException e) {
        }
        return isSupport;
    }
}
