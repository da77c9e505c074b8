/*
 * Builds and sends link-tracking reports for ad load requests and responses, exposures, clicks and
 * the ways an ad can be opened. Each public method first asks CommonHelper.isNeedRequest whether
 * its stage code is enabled in the request-control value from FPSetting, and returns without side
 * effects when it is not. It then fills a fresh HashMap with one fixed key/value pair plus caller
 * or ad fields, passing most of them through getDefault. The map goes to ReportData.buildUrl,
 * position and request ids go on the ReportData through setters, and the ReportManager singleton
 * sends it. No state is kept between calls.
 */
package com.vivo.mobilead.util;

import encrypted.strings.runtime.codec.text.StringDecoder;
import encrypted.strings.runtime.codec.text.ByteStringDecoder;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Deeplink;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItemInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinkReportUtil {
    public static final int DEFAULT_PARAM = -10000;

    // Empty values are replaced by a fixed placeholder before being reported.
    private static String getDefault(String str) {
        // TextUtils.isEmpty treats null and "" the same, so both get the placeholder; any
        // non-empty text, even a single space, is returned as is.
        return TextUtils.isEmpty(str) ? StringDecoder.decode(new byte[]{}, 77) : str;
    }

    public static void reportLinkLoadRequest(String posId, String pkgName, String str3, String str4, String str5, String str6) {
        // Passes "" for str7. In the seven-argument version str7 goes through String.valueOf and
        // not getDefault, so this "" is reported as "" rather than as the placeholder.
        reportLinkLoadRequest(posId, pkgName, str3, str4, str5, str6, "");
    }

    public static void reportLinkLoadResponse(String posId, String pkgName, String adStyle, String deeplinkStatus, String requestId, String adId, String status, String renderType, String renderResult, String adType) {
        // Passes "" for otherInfo. The eleven-argument version sends it through getDefault, so
        // what is reported is the placeholder and not an empty value.
        reportLinkLoadResponse(posId, pkgName, adStyle, deeplinkStatus, requestId, adId, status, renderType, renderResult, adType, "");
    }

    public static void reportLinkLoadRequest(String posId, String pkgName, String str3, String str4, String str5, String str6, String str7) {
        // Stage code 1 is used by both load-request overloads. When the check fails, nothing is
        // built and nothing is sent.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 1)) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The first entry is a constant pair that does not depend on any argument. The other
        // entries carry the caller's values.
        paramsMap.put(StringDecoder.decode(new byte[]{}, 251), ByteStringDecoder.decode(new byte[]{}, 120));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 165), getDefault(pkgName));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 19), getDefault(str3));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 219), getDefault(str4));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 167), getDefault(str5));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 26), getDefault(str6));
        // String.valueOf is used here instead of getDefault, so an empty str7 stays empty. Because
        // String.valueOf(Object) is the overload chosen, a null str7 becomes the text "null".
        paramsMap.put(StringDecoder.decode(new byte[]{}, 69), String.valueOf(str7));
        // posId is not put in the map. It is attached to the ReportData through setPosID, after
        // getDefault.
        ReportData reportData = new ReportData(ReportData.buildUrl(ByteStringDecoder.decode(new byte[]{}, 82), paramsMap), StringDecoder.decode(new byte[]{}, 227));
        reportData.setPosID(getDefault(posId));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * Shares stage code 1 with the other load-request overloads but uses its own key set. reqId is
     * put in the map here and is not set through setReqID.
     */
    public static void reportLinkLoadRequest(String posId, String pkgName, String reqId, String adType, String renderType) {
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 1)) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 41), ByteStringDecoder.decode(new byte[]{}, 221));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 15), getDefault(pkgName));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 4), getDefault(reqId));
        // A fixed value of 1 is sent as the text "1" whatever the arguments are.
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 187), String.valueOf(1));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 159), getDefault(adType));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 227), getDefault(renderType));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 166), paramsMap), StringDecoder.decode(new byte[]{}, 221));
        reportData.setPosID(getDefault(posId));
        ReportManager.getInstance().sendRequest(reportData);
    }

    public static void reportLinkLoadResponse(String posId, String pkgName, String adStyle, String deeplinkStatus, String requestId, String adId, String status, String renderType, String renderResult, String adType, String otherInfo) {
        // Stage code 2 gates load responses.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 2)) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The fixed leading pair comes first. The ten caller fields follow, each through
        // getDefault, so null or empty arguments arrive as the placeholder.
        paramsMap.put(StringDecoder.decode(new byte[]{}, 139), ByteStringDecoder.decode(new byte[]{}, 2));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 74), getDefault(pkgName));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 78), getDefault(adStyle));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 243), getDefault(deeplinkStatus));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 239), getDefault(adId));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 43), getDefault(status));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 233), getDefault(renderType));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 107), getDefault(renderResult));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 35), getDefault(adType));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 8), getDefault(otherInfo));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 215), paramsMap), ByteStringDecoder.decode(new byte[]{}, 193));
        // requestId and posId are left out of the map. They go on the ReportData as request and
        // position ids instead, which differs from the five-argument request overload that puts
        // reqId in the map.
        reportData.setReqID(getDefault(requestId));
        reportData.setPosID(getDefault(posId));
        ReportManager.getInstance().sendRequest(reportData);
    }

    public static void reportLinkExposureResponse(String str, String posId, String str3, String str4, String str5, String reqId, String str7, String str8, String str9, String str10, String str11, String str12) {
        // Stage code 3 gates single exposures, the same code used by the batch exposure method at
        // the end of this class.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 3)) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<String, String>();
        // All ten string arguments other than posId and reqId become map entries after getDefault.
        // Each key is a fixed constant tied to its argument position.
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 80), ByteStringDecoder.decode(new byte[]{}, 63));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 214), getDefault(str));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 108), getDefault(str3));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 32), getDefault(str4));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 4), getDefault(str5));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 39), getDefault(str7));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 140), getDefault(str8));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 2), getDefault(str9));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 182), getDefault(str10));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 38), getDefault(str11));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 147), getDefault(str12));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 204), paramsMap), ByteStringDecoder.decode(new byte[]{}, 182));
        // reqId and posId are the only two arguments that go to ReportData setters rather than
        // into the query map.
        reportData.setReqID(getDefault(reqId));
        reportData.setPosID(getDefault(posId));
        ReportManager.getInstance().sendRequest(reportData);
    }

    public static void reportLinkClickResponse(ADItemData adItemData, String str, String str2) {
        // Stage code 4 is used only by the click report. The setting is checked before the null
        // test, so a null adItemData still reads FPSetting but then sends nothing.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 4)) {
            return;
        }
        if (adItemData == null) {
            return;
        }
        // The ad's deeplink capability becomes "1" when AdDataUtil.deeplinkEnable is true and "0"
        // otherwise. Either text is non-empty, so getDefault passes it through.
        String deeplinkEnable = AdDataUtil.deeplinkEnable(adItemData) ? String.valueOf(1) : String.valueOf(0);
        // The package name comes from CommonParamUtils for the context held by VivoAdHelper, not
        // from the ad data.
        String appPackageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        // When the ad has no mark info this is "", which getDefault later turns into the
        // placeholder. Otherwise the render type is converted to text.
        String aDMarkInfo = adItemData.getADMarkInfo() == null ? "" : String.valueOf(adItemData.getADMarkInfo().getRenderType());
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 67));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 206), getDefault(adItemData.getToken()));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 231), getDefault(appPackageName));
        // Concatenating with "" turns the style into text, so a numeric style of 2 is sent as "2".
        // Since that is non-empty, getDefault leaves it as is.
        paramsMap.put(StringDecoder.decode(new byte[]{}, 113), getDefault("" + adItemData.getAdStyle()));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 51), getDefault(deeplinkEnable));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 75), getDefault(adItemData.getAdId()));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 181), getDefault(str));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 246), getDefault(aDMarkInfo));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 4), getDefault(str2));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 79), getDefault("" + adItemData.getAdType()));
        ReportData reportData = new ReportData(ReportData.buildUrl(ByteStringDecoder.decode(new byte[]{}, 27), paramsMap), StringDecoder.decode(new byte[]{}, 98));
        // The request and position ids are read from adItemData itself, not from the arguments. A
        // null or empty id is replaced by the placeholder.
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    public static void reportLinkRpkResponse(ADItemData adItemData, String str, String str2) {
        // Stage code 5 is shared by the rpk, deeplink, app, app-store, browser and web-view
        // reports, so one setting turns all six on or off together.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if (adItemData == null) {
            return;
        }
        // Unlike the click report, this one has no deeplink-enable entry. Otherwise it sends the
        // same ad fields, each under its own key.
        String appPackageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String aDMarkInfo = adItemData.getADMarkInfo() == null ? "" : String.valueOf(adItemData.getADMarkInfo().getRenderType());
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 164), ByteStringDecoder.decode(new byte[]{}, 216));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 141), getDefault(adItemData.getToken()));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 47), getDefault(appPackageName));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 146), getDefault("" + adItemData.getAdStyle()));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 178), getDefault(adItemData.getAdId()));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 215), getDefault(str));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 23), getDefault(aDMarkInfo));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 82), getDefault(str2));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 149), getDefault("" + adItemData.getAdType()));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 189), paramsMap), StringDecoder.decode(new byte[]{}, 69));
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    public static void reportLinkDeeplinkResponse(ADItemData adItemData, String str, String str2) {
        // Stage code 5 is shared with the other open-path reports. The field set, including the
        // deeplink flag, matches the click report; only the keys, the fixed pair and the
        // ReportData arguments differ.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if (adItemData == null) {
            return;
        }
        // "1" or "0" from AdDataUtil.deeplinkEnable, computed in the same way as in the click
        // report.
        String deeplinkEnable = AdDataUtil.deeplinkEnable(adItemData) ? String.valueOf(1) : String.valueOf(0);
        String appPackageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String aDMarkInfo = adItemData.getADMarkInfo() == null ? "" : String.valueOf(adItemData.getADMarkInfo().getRenderType());
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 156));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 220), getDefault(adItemData.getToken()));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 158), getDefault(appPackageName));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 104), getDefault("" + adItemData.getAdStyle()));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 99), getDefault(deeplinkEnable));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 190), getDefault(adItemData.getAdId()));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 121), getDefault(str));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 95), getDefault(aDMarkInfo));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 150), getDefault(str2));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 86), getDefault("" + adItemData.getAdType()));
        ReportData reportData = new ReportData(ReportData.buildUrl(ByteStringDecoder.decode(new byte[]{}, 185), paramsMap), ByteStringDecoder.decode(new byte[]{}, 124));
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    public static void reportLinkAppResponse(ADItemData adItemData, String str, String str2) {
        // Stage code 5 is shared again. It sends the same ten-entry layout as the deeplink report,
        // using this method's own constants.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if (adItemData == null) {
            return;
        }
        String deeplinkEnable = AdDataUtil.deeplinkEnable(adItemData) ? String.valueOf(1) : String.valueOf(0);
        String appPackageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String aDMarkInfo = adItemData.getADMarkInfo() == null ? "" : String.valueOf(adItemData.getADMarkInfo().getRenderType());
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 1));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 207), getDefault(adItemData.getToken()));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 98), getDefault(appPackageName));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 102), getDefault("" + adItemData.getAdStyle()));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 28), getDefault(deeplinkEnable));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 30), getDefault(adItemData.getAdId()));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 153), getDefault(str));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 233), getDefault(aDMarkInfo));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 215), getDefault(str2));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 110), getDefault("" + adItemData.getAdType()));
        ReportData reportData = new ReportData(ReportData.buildUrl(ByteStringDecoder.decode(new byte[]{}, 13), paramsMap), StringDecoder.decode(new byte[]{}, 167));
        // As in the other ad-based reports, the ids come from adItemData and go on the ReportData,
        // not into the map.
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    public static void reportLinkAppStoreResponse(ADItemData adItemData, String str, String str2) {
        // Stage code 5, with the same ten-entry layout as the app report. Only the keys, the fixed
        // pair and the ReportData arguments differ.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if (adItemData == null) {
            return;
        }
        String deeplinkEnable = AdDataUtil.deeplinkEnable(adItemData) ? String.valueOf(1) : String.valueOf(0);
        String appPackageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String aDMarkInfo = adItemData.getADMarkInfo() == null ? "" : String.valueOf(adItemData.getADMarkInfo().getRenderType());
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 6));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 13), getDefault(adItemData.getToken()));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 111), getDefault(appPackageName));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 11), getDefault("" + adItemData.getAdStyle()));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 218), getDefault(deeplinkEnable));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 134), getDefault(adItemData.getAdId()));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 249), getDefault(str));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 89), getDefault(aDMarkInfo));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 117), getDefault(str2));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 76), getDefault("" + adItemData.getAdType()));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 223), paramsMap), StringDecoder.decode(new byte[]{}, 162));
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    public static void reportLinkBrowserResponse(ADItemData adItemData, String str, String str2) {
        // Stage code 5. Like the rpk report it has no deeplink-enable entry and sends nine map
        // entries.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if (adItemData == null) {
            return;
        }
        String appPackageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String aDMarkInfo = adItemData.getADMarkInfo() == null ? "" : String.valueOf(adItemData.getADMarkInfo().getRenderType());
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 220));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 23), getDefault(adItemData.getToken()));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 111), getDefault(appPackageName));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 240), getDefault("" + adItemData.getAdStyle()));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 111), getDefault(adItemData.getAdId()));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 90), getDefault(str));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 148), getDefault(aDMarkInfo));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 224), getDefault(str2));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 57), getDefault("" + adItemData.getAdType()));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 215), paramsMap), ByteStringDecoder.decode(new byte[]{}, 72));
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    public static void reportLinkWebViewResponse(ADItemData adItemData, String str, String str2) {
        // Stage code 5. Same nine-field layout as the browser report, with its own key constants
        // and ReportData arguments.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if (adItemData == null) {
            return;
        }
        String appPackageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        // An empty render-type text is later replaced by getDefault, as in the other reports built
        // from ad data.
        String aDMarkInfo = adItemData.getADMarkInfo() == null ? "" : String.valueOf(adItemData.getADMarkInfo().getRenderType());
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 146));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 37), getDefault(adItemData.getToken()));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 169), getDefault(appPackageName));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 122), getDefault("" + adItemData.getAdStyle()));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 77), getDefault(adItemData.getAdId()));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 182), getDefault(str));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 250), getDefault(aDMarkInfo));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 37), getDefault(str2));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 16), getDefault("" + adItemData.getAdType()));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 121), paramsMap), ByteStringDecoder.decode(new byte[]{}, 254));
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    public static void reportLinkExposureResponses(List<ExitFloatItemInfo> list, String posId, String pkgName, String str3, String str4, String str5, String str6, String str7, String str8) {
        // Stage code 3, the same as the single exposure report. When the check fails the list is
        // not even walked.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 3)) {
            return;
        }
        // The array is built even when the list is null or empty. In that case it serializes to
        // "[]", which is non-empty, so the report is still sent with "[]" and not the placeholder.
        JSONArray jsonArray = new JSONArray();
        if (list != null && list.size() > 0) {
            for (ExitFloatItemInfo exitFloatItemInfo : list) {
                // Null entries, and entries whose ad data is null, are skipped without adding
                // anything to the array.
                if (exitFloatItemInfo == null) {
                    continue;
                }
                ADItemData adItemData = exitFloatItemInfo.getAdItemData();
                if (adItemData == null) {
                    continue;
                }
                JSONObject jsonObject = new JSONObject();
                // Token, request id and ad id are written only when non-empty, so an item can have
                // fewer keys than another.
                if (!TextUtils.isEmpty(adItemData.getToken())) {
                    JsonUtil.put(jsonObject, ByteStringDecoder.decode(new byte[]{}, 195), adItemData.getToken());
                }
                if (!TextUtils.isEmpty(adItemData.getRequestID())) {
                    JsonUtil.put(jsonObject, ByteStringDecoder.decode(new byte[]{}, 79), adItemData.getRequestID());
                }
                // Style and the deeplink flag have no emptiness check and are written for every
                // item that reaches this point.
                JsonUtil.put(jsonObject, StringDecoder.decode(new byte[]{}, 64), "" + adItemData.getAdStyle());
                if (!TextUtils.isEmpty(adItemData.getAdId())) {
                    JsonUtil.put(jsonObject, ByteStringDecoder.decode(new byte[]{}, 162), adItemData.getAdId());
                }
                int i = 0;
                Deeplink normalDeeplink = adItemData.getNormalDeeplink();
                // The flag is 1 only when a normal deeplink exists and its status equals 1. A
                // missing deeplink, or a status of 0 or 2, leaves it at 0.
                if (normalDeeplink != null && 1 == normalDeeplink.getStatus()) {
                    i = 1;
                }
                JsonUtil.put(jsonObject, StringDecoder.decode(new byte[]{}, 178), "" + i);
                // An object with no entries is left out of the array, so only items that have data
                // are reported.
                if (jsonObject.length() > 0) {
                    jsonArray.put(jsonObject);
                }
            }
        }
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 196));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 223), getDefault(pkgName));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 142), getDefault(str3));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 11), getDefault(str4));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 116), getDefault(str5));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 98), getDefault(str6));
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 174), getDefault(str7));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 80), getDefault(str8));
        // The JSON text of the whole array is sent as a single query value, for example
        // [{...},{...}] for two usable items.
        paramsMap.put(ByteStringDecoder.decode(new byte[]{}, 208), getDefault(jsonArray.toString()));
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 8), paramsMap), StringDecoder.decode(new byte[]{}, 32));
        // posId is attached as the position id. This batch report sets no request id on the
        // ReportData; the per-item request ids travel inside the JSON array.
        reportData.setPosID(getDefault(posId));
        ReportManager.getInstance().sendRequest(reportData);
    }
}
