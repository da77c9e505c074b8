/*
 * Derives display and reporting values for one ad from its ADItemData: button codes, label text
 * and background, icon, name, package, trigger type and a reward-video completeness check. Most
 * methods classify the ad in a fixed order (web or rpk, appointment, then ordinary app) and then
 * ask CommonHelper.isAppInstalled whether the relevant package is on the device, so each result
 * depends on the current install state. Labels come from fixed StringDecoder or ByteStringDecoder
 * entries, which AdConfig may override. isVivo combines the device check with the config's
 * transDld flag and decides several of those overrides. The class holds no state, so the methods
 * can be called in any order.
 */
package com.vivo.mobilead.util;

import codec.codec.codec.text.text.StringDecoder;
import codec.codec.codec.text.text.ByteStringDecoder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.DownloadUtil;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.parser.ParserField;

import java.util.HashMap;
import java.util.Map;

public class AdItemDataUtil {

    /**
     * 广告最终返回的主体
     */
    public static int getBiddingResponseSourceType(ADItemData data) {
        if (data == null) {
            return -1;
        }
        // Only an integration bidding ad carries its own source type; a bidding ad without bidding
        // info, and every other ad, reports the MediaSource.VIVO value.
        if (data.isIntegrationBiddingAd()) {
            if (data.getIntegrationBiddingInfo() != null) {
                return data.getIntegrationBiddingInfo().getSourceType();
            } else {
                return ParserField.MediaSource.VIVO.intValue();
            }
        } else {
            return ParserField.MediaSource.VIVO.intValue();
        }
    }

    /**
     * Codes: -1 when input or app info is missing, 1 for web or rpk ads or an installed app whose
     * deeplink status is 1, 2 for an installed app otherwise, 4 for an appointment whose package
     * is absent, and 3 or 8 for an app that is not installed.
     */
    public static int getBtnCode(Context context, ADItemData data) {
        if (context == null || data == null) {
            return -1;
        }

        //H5 and H5 rpk
        if (data.isWebAd() || data.isRpkAd()) {
            return 1;
        }

        NormalAppInfo normalAppInfo = data.getNormalAppInfo();

        if (normalAppInfo == null) {
            return -1;
        }

        // Appointment ads check the appointment package, not the app package, so they never reach
        // the deeplink or download checks below.
        if (data.isAppointmentAd()) {
            return CommonHelper.isAppInstalled(context, normalAppInfo.getAppointmentPackage()) ?
                    2 : 4;
        }

        // Example: the app is missing, the device fails SystemUtils.isVivoPhone, the info is not
        // is2Google, it has a download URL, and DownloadUtil.isDownload returns true for this
        // package and size, so the result is 8; if any of these fails, the result is 3.
        if (!CommonHelper.isAppInstalled(context, normalAppInfo.getAppPackage())) {
            if (!SystemUtils.isVivoPhone()) {
                String downloadUrl = normalAppInfo.getDownloadUrl();
                String pkgName = normalAppInfo.getAppPackage();
                if (!normalAppInfo.is2Google() && !TextUtils.isEmpty(downloadUrl) && DownloadUtil.isDownload(VivoAdHelper.from().getContext(), pkgName, normalAppInfo.getSize())) {
                    return 8;
                }
            }
            return 3;
        }

        Deeplink deeplink = data.getNormalDeeplink();
        if (deeplink != null && 1 == deeplink.getStatus()) {
            return 1;
        }

        return 2;
    }

    /**
     * Uses the same branch order as getBtnCode but a different code scheme: 3 for web or rpk ads
     * and for an installed app with deeplink status 1, 1 for any app that is not installed, with
     * no download branch.
     */
    public static int getBtnTextStatus(Context context, ADItemData data) {
        if (context == null || data == null) {
            return -1;
        }

        //H5 and H5 rpk
        if (data.isWebAd() || data.isRpkAd()) {
            return 3;
        }

        NormalAppInfo normalAppInfo = data.getNormalAppInfo();

        if (normalAppInfo == null) {
            return -1;
        }

        if (data.isAppointmentAd()) {
            return CommonHelper.isAppInstalled(context, normalAppInfo.getAppointmentPackage()) ?
                    2 : 4;
        }

        if (!CommonHelper.isAppInstalled(context, normalAppInfo.getAppPackage())) {
            return 1;
        }

        Deeplink deeplink = data.getNormalDeeplink();
        if (deeplink != null && 1 == deeplink.getStatus()) {
            return 3;
        }

        return 2;
    }

    /**
     * Returns "" only for missing input; every other branch yields a fixed label or a configured
     * install text. Mini-program ads share the web and rpk label here, unlike in the code methods
     * above.
     */
    public static String getBtnText(Context context, ADItemData data) {
        if (context == null || data == null) {
            return "";
        }

        if (data.isWebAd() || data.isRpkAd() || data.isWeChatProgram()) {
            return StringDecoder.decode(new byte[]{}, 26);
        }

        NormalAppInfo normalAppInfo = data.getNormalAppInfo();

        if (normalAppInfo == null) {
            return StringDecoder.decode(new byte[]{}, 105);
        }

        if (data.isAppointmentAd()) {
            //app
            return CommonHelper.isAppInstalled(context, normalAppInfo.getAppointmentPackage()) ?
                    ByteStringDecoder.decode(new byte[]{}, 200) :
                    ByteStringDecoder.decode(new byte[]{}, 125);
        }

        if (CommonHelper.isAppInstalled(context, normalAppInfo.getAppPackage())) {
            Deeplink deeplink = data.getNormalDeeplink();
            if (deeplink != null && 1 == deeplink.getStatus()) {
                return StringDecoder.decode(new byte[]{}, 75);
            }

            return ByteStringDecoder.decode(new byte[]{}, 38);
        } else {
            // The default not-installed label, kept unless one of the branches below replaces it.
            String text = ByteStringDecoder.decode(new byte[]{}, 84);
            AdConfig adConfig = data.getAdConfig();
            // isVivo(null) falls back to the device check alone, so the else branch can be reached
            // with a null config; the null check there keeps getInstallText from being called on
            // it.
            if (!isVivo(adConfig)) {
                String downloadUrl = normalAppInfo.getDownloadUrl();
                String pkgName = normalAppInfo.getAppPackage();
                if (!normalAppInfo.is2Google() && !TextUtils.isEmpty(downloadUrl) && DownloadUtil.isDownload(VivoAdHelper.from().getContext(), pkgName, normalAppInfo.getSize())) {
                    return StringDecoder.decode(new byte[]{}, 99);
                }
            } else if (adConfig != null) {
                String installText = adConfig.getInstallText();
                if (!TextUtils.isEmpty(installText))
                    return installText;
            }
            return text;
        }
    }

    /**
     * Starts from the button's generic text, which is returned for web, rpk and appointment ads
     * and for ads that are not app ads. App ads switch to the installed or uninstalled text, and
     * missing app info counts as not installed.
     */
    public static String getDeployText(Context context, ADItemData data, DeployClickBtnInfo.DeployBtnInfo deployBtnInfo) {
        if (context == null || data == null || deployBtnInfo == null) {
            return "";
        }

        String ret = deployBtnInfo.getText();

        if (data.isWebAd() || data.isRpkAd() || data.isAppointmentAd()) {
            return deployBtnInfo.getText();
        } else if (data.isAppAd()) {
            //app
            AppAdInfo normalAppInfo = data.getNormalAppInfo();
            boolean isAppInstalled = false;
            if (normalAppInfo != null) {
                isAppInstalled = CommonHelper
                        .isAppInstalled(context, normalAppInfo.getAppPackage());
            }

            if (isAppInstalled || data.isAppointmentAd()) {
                ret = isAppInstalled ? deployBtnInfo.getInstalledText() :
                        deployBtnInfo.getUninstalledText();
            } else {
                AdConfig adConfig = data.getAdConfig();
                // The config's install text wins only when isVivo holds and it is non-empty;
                // otherwise the button's uninstalled text is used.
                if (isVivo(adConfig) && adConfig != null) {
                    ret = adConfig.getInstallText();
                    if (TextUtils.isEmpty(ret)) {
                        ret = deployBtnInfo.getUninstalledText();
                    }
                } else {
                    ret = deployBtnInfo.getUninstalledText();
                }
            }
        } else {
            return ret;
        }

        return ret;
    }

    /**
     * Map keys: 2 web, 4 appointment, 3 rpk, 1 app and any other ad. An ad that matches several
     * checks gets the first match in this order. A key missing from the map yields null.
     */
    public static DeployClickBtnInfo.DeployBtnInfo getDeployClickBtnInfo(ADItemData data,
                                                                         HashMap<Integer, DeployClickBtnInfo.DeployBtnInfo> deployBtnInfoHashMap) {
        if (data == null || deployBtnInfoHashMap == null) {
            return null;
        }

        if (data.isWebAd()) {
            return deployBtnInfoHashMap.get(2);
        } else if (data.isAppointmentAd()) {
            return deployBtnInfoHashMap.get(4);
        } else if (data.isRpkAd()) {
            return deployBtnInfoHashMap.get(3);
        } else if (data.isAppAd()) {
            return deployBtnInfoHashMap.get(1);
        } else {
            return deployBtnInfoHashMap.get(1);
        }
    }

    /**
     * Styles 2, 5, 6 and 12 and appointment ads read the normal app icon, and style 8 reads the
     * rpk icon; either yields "" when the info or its URL is empty. Other styles return
     * getSourceAvatar unchanged, which may itself be empty or null.
     */
    public static String getIconUrl(ADItemData data) {
        if (data == null) {
            return "";
        }
        String iconUrl = "";
        if (data.getAdStyle() == 2 || data.getAdStyle() == 5 || data.getAdStyle() == 6 || data.getAdStyle() == 12 || data.isAppointmentAd()) {
            AppAdInfo normalAppInfo = data.getNormalAppInfo();
            if (normalAppInfo != null && !TextUtils.isEmpty(normalAppInfo.getIconUrl())) {
                iconUrl = normalAppInfo.getIconUrl();
            }
        } else if (data.getAdStyle() == 8) {
            AppAdInfo rpkAppInfo = data.getRpkAppInfo();
            if (rpkAppInfo != null && !TextUtils.isEmpty(rpkAppInfo.getIconUrl())) {
                iconUrl = rpkAppInfo.getIconUrl();
            }
        } else {
            iconUrl = data.getSourceAvatar();
        }
        return iconUrl;
    }

    /**
     * Expects non-null data, because there is no null check. Style 12 is not listed here, but it
     * reaches the final branch, which also reads the normal app name. Only style 1 uses the
     * material title.
     */
    public static String getIconName(ADItemData data) {
        String iconName = "";
        if (data.getAdStyle() == 2 || data.getAdStyle() == 5 || data.getAdStyle() == 6 || data.isAppointmentAd()) {
            NormalAppInfo normalAppInfo = data.getNormalAppInfo();
            if (normalAppInfo != null) {
                iconName = normalAppInfo.getName();
            }
        } else if (data.getAdStyle() == 8) {
            AppAdInfo rpkAppInfo = data.getRpkAppInfo();
            if (rpkAppInfo != null) {
                iconName = rpkAppInfo.getName();
            }
        } else if (data.getAdStyle() == 1) {
            AdMaterial material = data.getAdMaterial();
            if (material != null) {
                iconName = material.getTitle();
            }
        } else {
            NormalAppInfo normalAppInfo = data.getNormalAppInfo();
            if (normalAppInfo != null) {
                iconName = normalAppInfo.getName();
            }
        }
        return iconName;
    }

    /**
     * Expects non-null data; returns "" only when there is no app info, otherwise the stored
     * package as it is.
     */
    public static String getPkgName(ADItemData data) {
        String pkgName = "";
        AppAdInfo normalAppInfo = data.getNormalAppInfo();
        if (normalAppInfo != null) {
            pkgName = normalAppInfo.getAppPackage();
        }
        return pkgName;
    }

    /**
     * Only CLICK events are mapped. The trigger type is turned into a string key, so type 3 looks
     * up "3". A value that is not a String, or any missing link in the chain, gives "".
     */
    public static String getTriggerActionType(ADItemData data, Constants.AdEventType eventType, Constants.TriggerAction trigger) {
        if (eventType != Constants.AdEventType.CLICK) {
            return "";
        }
        if (data == null) {
            return "";
        }
        AdConfig adConfig = data.getAdConfig();
        if (adConfig != null) {
            Map trigActionMap = adConfig.getTrigActionMap();
            if (trigActionMap != null) {
                if (trigger != null) {
                    Object type = trigActionMap.get("" + trigger.getType());
                    if (type instanceof String) {
                        return "" + type;
                    }
                }
            }
        }
        return "";
    }

    /**
     * -1 means no animation is configured; any missing config or button style gives that value.
     */
    public static int getBtnAnim(ADItemData data) {
        int btnAnim = -1;
        if (data != null && data.getAdConfig() != null && data.getAdConfig().getButtonStyle() != null) {
            btnAnim = data.getAdConfig().getButtonStyle().getBtnAnim();
        }
        return btnAnim;
    }

    /**
     * Smart H5 means style 12 together with a non-empty link URL, and both are required.
     */
    public static boolean isSmartH5(ADItemData data) {
        return data != null && data.getAdStyle() == 12 && !TextUtils.isEmpty(data.getLinkUrl());
    }

    /**
     * Example: on a device where SystemUtils.isVivoPhone is true, a config with transDld set gives
     * false and a null config gives true. On any other device the result is always false.
     */
    public static boolean isVivo(AdConfig adConfig) {
        if (adConfig == null) {
            return SystemUtils.isVivoPhone();
        }
        return !adConfig.isTransDld() && SystemUtils.isVivoPhone();
    }

    /**
     * Returns true (old layout) when there is no video or when any of title, description, icon URL
     * or preview image is empty. The icon source follows getIconUrl, except that H5-style ads also
     * use the normal app icon and styles 5 and 6 use the source avatar. Expects non-null data.
     */
    public static boolean isOldOfRewardVideo(ADItemData adItemData) {
        int adStyle = adItemData.getAdStyle();
        Video v = adItemData.getVideo();

        if (v == null) {
            return true;
        }

        String title = v.getTitle();
        String desc = v.getDesc();
        String iconUrl = "";
        String previewImgUrl = v.getPreviewImgUrl();
        AppAdInfo info = adItemData.getNormalAppInfo();
        AppAdInfo rpkAppInfo = adItemData.getRpkAppInfo();
        if (adStyle == 2 || adItemData.isAppointmentAd() || adItemData.isH5Style() || adStyle == 12) {
            if (info != null) {
                iconUrl = info.getIconUrl();
            }
        } else if (adStyle == 8) {
            if (rpkAppInfo != null) {
                iconUrl = rpkAppInfo.getIconUrl();
            }
        } else {
            iconUrl = adItemData.getSourceAvatar();
        }

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(iconUrl) || TextUtils.isEmpty(previewImgUrl)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The install check runs for every style, but only styles 2, 5, 6 and 9 use it. Expects
     * non-null data.
     */
    public static String getInstallText(Context ctx, ADItemData data) {
        String installText = "";
        AppAdInfo info = data.getNormalAppInfo();
        boolean isAppInstalled = false;
        if (info != null) {
            isAppInstalled = CommonHelper.isAppInstalled(ctx, info.getAppPackage());
        }
        if (data.getAdStyle() == 2 || data.getAdStyle() == 5 || data.getAdStyle() == 6) {
            if (isAppInstalled) {
                // An installed app of style 5 or 6 gets one label. Style 2 picks between two
                // labels by whether a deeplink is present, not by its status.
                installText = data.getAdStyle() == 5 || data.getAdStyle() == 6 ? StringDecoder.decode(new byte[]{}, 36) : (data.getNormalDeeplink() == null ? StringDecoder.decode(new byte[]{}, 61) : StringDecoder.decode(new byte[]{}, 9));
            } else {
                installText = StringDecoder.decode(new byte[]{}, 245);
                AdConfig adConfig = data.getAdConfig();
                // As in getDeployText, a non-empty config install text replaces the default only
                // when isVivo holds.
                if (isVivo(adConfig) && adConfig != null) {
                    String text = adConfig.getInstallText();
                    if (!TextUtils.isEmpty(text))
                        installText = text;
                }
            }
        } else if (data.getAdStyle() == 9) {
            installText = isAppInstalled ? ByteStringDecoder.decode(new byte[]{}, 238) : ByteStringDecoder.decode(new byte[]{}, 11);
        } else if (data.getAdStyle() == 1) {
            installText = StringDecoder.decode(new byte[]{}, 84);
        } else if (data.getAdStyle() == 8) {
            installText = StringDecoder.decode(new byte[]{}, 201);
        } else {
            installText = ByteStringDecoder.decode(new byte[]{}, 18);
        }
        return installText;
    }

    /**
     * Returns null, not "", when no color is configured; callers test it with TextUtils.isEmpty.
     */
    public static String getBtnColor(ADItemData data) {
        String color = null;
        if (data != null && data.getAdConfig() != null && data.getAdConfig().getButtonStyle() != null) {
            color = data.getAdConfig().getButtonStyle().getBtnColor();
        }
        return color;
    }

    /**
     * A configured button color always wins and gives a single-color drawable with the given
     * radius. Without one, the button text is compared with two fixed labels to pick one of two
     * pressed and normal color pairs for a state-list drawable.
     */
    public static Drawable getDeployBtnBackground(Context context, ADItemData data, String btnText, int radius) {
        Drawable drawable = null;

        String btnColor = AdItemDataUtil.getBtnColor(data);
        if (!TextUtils.isEmpty(btnColor)) {
            drawable = DynamicUtil.createDrawableByColor(context, radius, AdItemDataUtil.getBtnColor(data));
        } else {
            if (StringDecoder.decode(new byte[]{}, 161).equals(btnText) || ByteStringDecoder.decode(new byte[]{}, 233).equals(btnText)) {
                drawable = DynamicUtil.createStateListDrawable(context, radius, ByteStringDecoder.decode(new byte[]{}, 184), ByteStringDecoder.decode(new byte[]{}, 34));
            } else {
                drawable = DynamicUtil.createStateListDrawable(context, radius, StringDecoder.decode(new byte[]{}, 134), ByteStringDecoder.decode(new byte[]{}, 99));
            }
        }
        return drawable;
    }
}
