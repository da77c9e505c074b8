/*
 * Builds the SDK's event reports and hands each one to ReportManager. Public methods turn their
 * arguments into a string-keyed parameter map and route it through a few private funnels:
 * reportUnionEvent for aggregation and third-party source events, the two reportAdEvent overloads
 * for events tied to one ADItemData, and reportDownloadEvent for download and install steps. All
 * of them end in send, which attaches position and request IDs. The ad-bound funnels return
 * silently on a null ADItemData and write the ad's identifiers last, so caller parameters cannot
 * override them. Third-party monitoring is forwarded to ThirdReportUtil.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ShakeData;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItemInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: <广告事件上报入口><br>
 */
public class ReportUtil {

    /**
     * 广告请求上报，交给ReportHelper入库并上报
     */
    public static void reportAdRequest(String adType, String requestId, String positionId, String sourceAppend,
                                       int orientation, int materialType, int reqType, int interfaceVersion,
                                       int renderType, int adCount, int floorPrice, int mediaSource, boolean hasSdkTokens) {
        // Recorded through ReportHelper instead of send, so this request report follows
        // ReportHelper's handling rather than the URL building in this class.
        ReportHelper.reportAdRequest(adType, requestId, positionId, sourceAppend, orientation, reqType,
                interfaceVersion, mediaSource, materialType);
    }

    /**
     * 开屏链路上报：各环节时间与拉取超时
     */
    public static void reportSplashAdLink(String posId, String link, int fetchTimeout, ADItemData adItemData) {
        // Builds its own map and ReportData instead of using send, because the request ID is only
        // available from the ad item. With a null adItemData the report still goes out with posId
        // and link, but without adId, token or request ID.
        Map<String, String> params = new HashMap<>();
        params.put("link", link);
        params.put("fetchTimeout", String.valueOf(fetchTimeout));
        if (adItemData != null) {
            params.put("adId", adItemData.getAdId());
            params.put("token", adItemData.getToken());
        }
        ReportData reportData = new ReportData(ReportData.buildUrl("/report/splashLink", params), "splashLink");
        reportData.setPosID(posId);
        if (adItemData != null) {
            reportData.setReqID(adItemData.getRequestID());
        }
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 聚合请求上报的路径，接在服务器基础地址后
     */
    public static final String UNION_REPORT_PATH = "/report/union";

    /**
     * 聚合请求开始：参与的媒体源（sources）
     */
    public static void reportMoreRequest(String adType, String sources, String reqId, String posId) {
        // Shortcut for one ad and no bidding, so the report carries adCount=1 and bidding=false.
        reportMoreRequest(adType, sources, reqId, posId, 1, false);
    }

    public static void reportMoreRequest(String adType, String sources, String reqId, String posId, int adCount,
                                         boolean isBidding) {
        // Numbers and flags become strings before entering the key/value list. For example,
        // adCount 3 with bidding true becomes adCount=3 and bidding=true. Null strings such as a
        // missing sources value are kept as null entries, because this path goes through pairs.
        reportUnionEvent(posId, reqId,
                "event", "moreRequest",
                "adType", adType,
                "sources", sources,
                "adCount", String.valueOf(adCount),
                "bidding", String.valueOf(isBidding));
    }

    /**
     * 聚合结果：各媒体源的结果、按配置选出的与实际展示的媒体源
     */
    public static void reportMoreResponse(String adType, String result, String winSdk, int acWinSdk, String adId,
                                          String token, String posId, String reqId, String linkErrCode,
                                          boolean isBidding) {
        // The single-ad path fixes both the actual and the expected ad count at 1.
        reportMoreResponse(adType, result, winSdk, acWinSdk, adId, token, posId, reqId, linkErrCode, 1, 1, isBidding);
    }

    public static void reportMoreResponse(String adType, String result, String winSdk, int acWinSdk, String adId,
                                          String token, String posId, String reqId, String linkErrCode,
                                          int acAdCount, int adCount, boolean isBidding) {
        reportUnionEvent(posId, reqId,
                "event", "moreResponse",
                "adType", adType,
                "result", result,
                "winSdk", winSdk,
                "acWinSdk", String.valueOf(acWinSdk),
                "adId", adId,
                "token", token,
                "linkErrCode", linkErrCode,
                "acAdCount", String.valueOf(acAdCount),
                "adCount", String.valueOf(adCount),
                "bidding", String.valueOf(isBidding));
    }

    /**
     * 第三方媒体源的广告请求
     */
    public static void reportThirdAdRequest(String posId, String reqId, String adType, int reqType,
                                            int interfaceVersion, int adCount, int mediaSource, int materialType,
                                            boolean isBidding) {
        // Sends -1 as the orientation, and the key is still included in the report.
        reportThirdAdRequest(posId, reqId, adType, reqType, interfaceVersion, adCount, mediaSource, materialType, -1,
                isBidding);
    }

    /**
     * 第三方媒体源的广告请求，带屏幕方向
     */
    public static void reportThirdAdRequest(String posId, String reqId, String adType, int reqType,
                                            int interfaceVersion, int adCount, int mediaSource, int materialType,
                                            int orientation, boolean isBidding) {
        // Every call fills the same full set of keys, so all third-party request reports have one
        // shape whatever the caller knows.
        reportUnionEvent(posId, reqId,
                "event", "thirdRequest",
                "adType", adType,
                "reqType", String.valueOf(reqType),
                "interfaceVersion", String.valueOf(interfaceVersion),
                "adCount", String.valueOf(adCount),
                "mediaSource", String.valueOf(mediaSource),
                "materialType", String.valueOf(materialType),
                "orientation", String.valueOf(orientation),
                "bidding", String.valueOf(isBidding));
    }

    /**
     * 第三方媒体源的广告返回：status 1 成功，2 失败（带错误码与原因）
     */
    public static void reportThirdAdResponse(String posId, String reqId, String adType, String token, int reqType,
                                             int materialType, int status, int errorCode, String errorMsg,
                                             int mediaSource, boolean isBidding) {
        // errorCode and errorMsg are sent as given whatever the status, so a status 1 report still
        // carries whatever the caller passed for them.
        reportUnionEvent(posId, reqId,
                "event", "thirdResponse",
                "adType", adType,
                "token", token,
                "reqType", String.valueOf(reqType),
                "materialType", String.valueOf(materialType),
                "status", String.valueOf(status),
                "errorCode", String.valueOf(errorCode),
                "errorMsg", errorMsg,
                "mediaSource", String.valueOf(mediaSource),
                "bidding", String.valueOf(isBidding));
    }

    /**
     * 第三方媒体源的广告曝光，showCost为就绪到曝光的时间
     */
    public static void reportThirdAdShow(String adType, String mediaSource, String token, String reqId, String posId,
                                         long showCost, int interfaceVersion, boolean isBidding) {
        // showCost is the only pair specific to this event; the shared third-party fields come
        // from reportThirdEvent.
        reportThirdEvent("thirdShow", adType, mediaSource, token, reqId, posId, interfaceVersion, isBidding,
                "showCost", String.valueOf(showCost));
    }

    /**
     * 第三方媒体源的广告点击
     */
    public static void reportThirdAdClick(String adType, String mediaSource, String token, String reqId, String posId,
                                          int interfaceVersion, boolean btnClick, boolean isBidding) {
        reportThirdEvent("thirdClick", adType, mediaSource, token, reqId, posId, interfaceVersion, isBidding,
                "btnClick", String.valueOf(btnClick));
    }

    /**
     * Appends one caller-chosen pair after the shared third-party fields. The pairs end up in a
     * HashMap, so an extraKey repeating a shared key such as "event" would replace the earlier
     * value.
     */
    private static void reportThirdEvent(String event, String adType, String mediaSource, String token, String reqId,
                                         String posId, int interfaceVersion, boolean isBidding, String extraKey,
                                         String extraValue) {
        reportUnionEvent(posId, reqId,
                "event", event,
                "adType", adType,
                "mediaSource", mediaSource,
                "token", token,
                "interfaceVersion", String.valueOf(interfaceVersion),
                "bidding", String.valueOf(isBidding),
                extraKey, extraValue);
    }

    /**
     * 以键值对（键、值交替）发出一条聚合上报
     */
    private static void reportUnionEvent(String posId, String reqId, String... keyValues) {
        // The list reaches the map through pairs, which keeps null values, unlike the ad-event
        // funnel further down that drops them.
        send(UNION_REPORT_PATH, "union", pairs(keyValues), posId, reqId);
    }

    /**
     * 应用内下载与安装的事件上报，params为成对的参数名与值
     */
    private static void reportDownloadEvent(String event, ADItemData adItemData, String... params) {
        // A null ad item drops the event entirely; no download report is sent.
        if (adItemData == null) {
            return;
        }
        Map<String, String> map = pairs(params);
        // event, adId and token are written after the caller's pairs, so they always win over a
        // same-named pair passed in params.
        map.put("event", event);
        map.put("adId", adItemData.getAdId());
        map.put("token", adItemData.getToken());
        send("/report/download", "download", map, adItemData.getPositionId(), adItemData.getRequestID());
    }

    /**
     * 用户选中的反馈原因上报
     */
    public static void reportFeedback(ADItemData adItemData, String feedbackId, String sourceAppend) {
        Map<String, String> params = new HashMap<>();
        params.put("feedbackId", feedbackId);
        // reportAdEvent writes adId, token and sourceAppend into this same map, so a new mutable
        // map is created on each call.
        reportAdEvent("/report/feedback", "feedback", adItemData, sourceAppend, params);
    }

    /**
     * 用户在反馈弹窗里点了“不错”的上报
     */
    public static void reportPraise(ADItemData adItemData, String feedbackId, String sourceAppend) {
        Map<String, String> params = new HashMap<>();
        params.put("feedbackId", feedbackId);
        // Same shape as reportFeedback; only the path and the report type differ.
        reportAdEvent("/report/praise", "praise", adItemData, sourceAppend, params);
    }

    /**
     * 通用组件（网页）加载出错的上报，type为出错的环节
     */
    public static void reportLightComponentsError(ADItemData adItemData, String sourceAppend, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("errorType", String.valueOf(type));
        // The numeric stage is sent under errorType, for example type 2 becomes errorType=2.
        reportAdEvent("/report/lightComponentsError", "lightComponentsError", adItemData, sourceAppend, params);
    }

    /**
     * 隐私政策弹窗的点击上报
     */
    public static void reportPrivacyPolicyDialogClick(ADItemData adItemData, String sourceAppend) {
        // Passes a new mutable map because reportAdEvent calls put on it; an immutable empty map
        // would throw on the first put.
        reportAdEvent("/report/privacyPolicyClick", "privacyPolicyClick", adItemData, sourceAppend,
                new HashMap<String, String>());
    }

    private static void reportAdEvent(String path, String type, ADItemData adItemData, String sourceAppend,
                                      Map<String, String> params) {
        // With a null ad item nothing is sent, and the caller's map is left unchanged.
        if (adItemData == null) {
            return;
        }
        params.put("adId", adItemData.getAdId());
        params.put("token", adItemData.getToken());
        // sourceAppend is stored even when null, and it replaces any sourceAppend the caller had
        // already put in params.
        params.put("sourceAppend", sourceAppend);
        send(path, type, params, adItemData.getPositionId(), adItemData.getRequestID());
    }

    public static void reportStartDownload(ADItemData adItemData, int clickArea, int popup, String taskId) {
        // Numbers are turned into strings before going through pairs. For example, clickArea 1 and
        // popup 0 become clickArea=1 and popup=0 next to the taskId.
        reportDownloadEvent("startDownload", adItemData, "clickArea", String.valueOf(clickArea),
                "popup", String.valueOf(popup), "taskId", taskId);
    }

    /**
     * result为1成功、0失败，失败时带错误码
     */
    public static void reportCompleteDownload(ADItemData adItemData, int result, int errorCode, String taskId) {
        // errorCode is sent whatever the result, so result 1 with errorCode 0 still reports
        // errorCode=0.
        reportDownloadEvent("completeDownload", adItemData, "result", String.valueOf(result),
                "errorCode", String.valueOf(errorCode), "taskId", taskId);
    }

    public static void reportPauseDownload(ADItemData adItemData, String taskId) {
        reportDownloadEvent("pauseDownload", adItemData, "taskId", taskId);
    }

    public static void reportResumeDownload(ADItemData adItemData, int clickArea, String taskId) {
        reportDownloadEvent("resumeDownload", adItemData, "clickArea", String.valueOf(clickArea), "taskId", taskId);
    }

    public static void reportStartInstall(ADItemData adItemData) {
        // No extra pairs, so the report carries only event, adId and token.
        reportDownloadEvent("startInstall", adItemData);
    }

    public static void reportCompleteInstall(ADItemData adItemData, int result) {
        reportDownloadEvent("completeInstall", adItemData, "result", String.valueOf(result));
    }

    /**
     * 视频广告曝光，带按钮样式、广告源与素材样式
     */
    public static void reportAdShow(ADItemData adItemData, int iconStatus, String sourceAppend, String adType,
                                    String mediaSource, int interfaceVersion, int materialStyle) {
        // reportAdEvent leaves out null arguments such as a missing mediaSource instead of sending
        // them as empty values.
        reportAdEvent(adItemData,
                "event", "show",
                "adType", adType,
                "sourceAppend", sourceAppend,
                "interfaceVersion", String.valueOf(interfaceVersion),
                "iconStatus", String.valueOf(iconStatus),
                "mediaSource", mediaSource,
                "materialStyle", String.valueOf(materialStyle));
    }

    /**
     * 插屏广告的点击，带点击的分析数据与是否点在六要素上（摇一摇数据随第三方监测上报）
     */
    public static void reportAdClick(ADItemData adItemData, Analysis analysis, ShakeData shakeData,
                                     boolean hasElement) {
        // Reuses the full click overload. hasElement is sent as the fiveElement flag, and slide is
        // true only when the trigger action is SLIDE. The dynamic click area and material type are
        // taken from the analysis, and extraInfo is null, so that key is omitted.
        reportAdClick(adItemData, analysis, null, hasElement,
                analysis.triggerAction == Constants.TriggerAction.SLIDE, analysis.dynamicClickArea,
                analysis.dynamicMaterialType);
    }

    /**
     * 视频广告的点击，带按钮样式、广告源、是否点在结束页与素材样式
     */
    public static void reportVideoAdClick(ADItemData adItemData, int iconStatus, Analysis analysis,
                                          String mediaSource, boolean isEndCard, String extraInfo,
                                          int materialStyle) {
        // Goes to the ad-event path with area and endCard. The Analysis-based overload further
        // down instead uses the /report/click path with isEndCard and scene.
        reportAdEvent(adItemData,
                "event", "click",
                "area", String.valueOf(analysis.area),
                "rawX", String.valueOf(analysis.rawX),
                "rawY", String.valueOf(analysis.rawY),
                "x", String.valueOf(analysis.x),
                "y", String.valueOf(analysis.y),
                "clickResponse", String.valueOf(analysis.clickResponse),
                "adType", analysis.adType,
                "sourceAppend", analysis.sourceAppend,
                "iconStatus", String.valueOf(iconStatus),
                "mediaSource", mediaSource,
                "endCard", String.valueOf(isEndCard),
                "extraInfo", extraInfo,
                "materialStyle", String.valueOf(materialStyle));
    }

    /**
     * 插屏广告的关闭，closeType为关闭方式
     */
    public static void reportAdClosed(ADItemData adItemData, int x, int y, int closeType, String adType,
                                      String sourceAppend) {
        // closeType is reported under the key actionType, the same key the other close overloads
        // use.
        reportAdEvent(adItemData,
                "event", "close",
                "sourceAppend", sourceAppend,
                "adType", adType,
                "x", String.valueOf(x),
                "y", String.valueOf(y),
                "actionType", String.valueOf(closeType));
    }

    /**
     * 视频广告在播放中关闭，带播放到的位置、关闭方式与素材样式
     */
    public static void reportAdClosed(ADItemData adItemData, String sourceAppend, String adType,
                                      int interfaceVersion, int playedTime, int closeType, String extraInfo,
                                      int materialStyle, String closeReason) {
        // playedTime is the playback position at close. A null extraInfo or closeReason is omitted
        // rather than sent.
        reportAdEvent(adItemData,
                "event", "close",
                "sourceAppend", sourceAppend,
                "adType", adType,
                "interfaceVersion", String.valueOf(interfaceVersion),
                "playedTime", String.valueOf(playedTime),
                "actionType", String.valueOf(closeType),
                "extraInfo", extraInfo,
                "materialStyle", String.valueOf(materialStyle),
                "closeReason", closeReason);
    }

    /**
     * 视频开始播放
     */
    public static void reportVideoStartPlay(ADItemData adItemData, String sourceAppend, String adType,
                                            String mediaSource) {
        // Omits the interface version. Only the ad item's identifiers, event, sourceAppend, adType
        // and mediaSource are sent.
        reportAdEvent(adItemData,
                "event", "videoStart",
                "sourceAppend", sourceAppend,
                "adType", adType,
                "mediaSource", mediaSource);
    }

    /**
     * 视频播放进度：播放到的位置，completed为1播完、0未播完
     */
    public static void reportVideoPlay(ADItemData adItemData, int playedTime, int breakTime, int completed,
                                       String sourceAppend, String adType) {
        // All three numbers become strings: playedTime 15, breakTime 0 and completed 1 give
        // playedTime=15, breakTime=0 and completed=1.
        reportAdEvent(adItemData,
                "event", "videoPlay",
                "sourceAppend", sourceAppend,
                "adType", adType,
                "playedTime", String.valueOf(playedTime),
                "breakTime", String.valueOf(breakTime),
                "completed", String.valueOf(completed));
    }

    /**
     * 视频播完后点关闭
     */
    public static void reportVideoRemove(ADItemData adItemData, String sourceAppend) {
        // Carries no ad type, only the event name, sourceAppend and the ad's adId and token.
        reportAdEvent(adItemData,
                "event", "videoRemove",
                "sourceAppend", sourceAppend);
    }

    /**
     * 广告展示失败
     */
    public static void reportAdShowFailed(ADItemData adItemData, int reason, String sourceAppend, String adType) {
        // reason is a numeric code sent as a string next to the ad type.
        reportAdEvent(adItemData,
                "event", "showFailed",
                "sourceAppend", sourceAppend,
                "adType", adType,
                "reason", String.valueOf(reason));
    }

    /**
     * 第三方广告源视频开始播放
     */
    public static void reportThirdVideoStart(String adType, String mediaSource, String token, String reqId,
                                             String posId, boolean isBidding) {
        // Reports interfaceVersion 1 for every third-party video start, whatever version the
        // caller used.
        reportThirdEvent("thirdVideoStart", adType, mediaSource, token, reqId, posId, 1, isBidding, "", "");
    }

    /**
     * 视频预加载的上报路径，接在服务器基础地址后
     */
    public static final String VIDEO_PRELOAD_REPORT_PATH = "/report/videoPreload";


    /**
     * 视频经缓存代理预加载：耗时、视频时长与大小
     */
    public static void reportVideoPreload(ADItemData adItemData, String adType, String token, String posId,
                                          String reqId, long cost, long videoTime, long videoLength) {
        Map<String, String> params = new HashMap<>();
        // Unlike the ad-bound funnels, this report is still sent when adItemData is null, with an
        // empty adId. The token comes from the argument, not from the ad item.
        params.put("adId", adItemData == null ? "" : adItemData.getAdId());
        params.put("adType", adType);
        params.put("token", token);
        // cost, videoTime and videoLength are sent as decimal strings of the given longs, with no
        // unit conversion.
        params.put("cost", String.valueOf(cost));
        params.put("videoTime", String.valueOf(videoTime));
        params.put("videoLength", String.valueOf(videoLength));
        send(VIDEO_PRELOAD_REPORT_PATH, "videoPreload", params, posId, reqId);
    }

    /**
     * 广告事件（曝光、点击、关闭、容器异常）上报的路径，接在服务器基础地址后
     */
    public static final String AD_EVENT_PATH = "/report/adEvent";

    /**
     * 一条广告的曝光，带广告在屏幕上的位置；记下这条广告已报过曝光
     */
    public static void reportAdShow(ADItemData adItemData, int left, int top, int right, int bottom, String adType,
                                    String sourceAppend, int interfaceVersion) {
        if (adItemData != null) {
            // The flag is set as soon as this method runs for a non-null ad, before the event is
            // handed on.
            adItemData.getADMarkInfo().setReportShow(true);
        }
        reportAdEvent(adItemData,
                "event", "show",
                "adType", adType,
                "sourceAppend", sourceAppend,
                "interfaceVersion", String.valueOf(interfaceVersion),
                "bounds", left + "," + top + "," + right + "," + bottom);
    }

    /**
     * 一条广告的点击，带点击的分析数据、是否点在五要素上、是否滑动触发与动态化模板的点击区域
     */
    public static void reportAdClick(ADItemData adItemData, Analysis analysis, String extraInfo,
                                     boolean isFiveElementClick, boolean isClickSlide, int dynamicClickArea,
                                     int dynamicMaterialType) {
        // The Analysis fields are read while the arguments are built, before reportAdEvent checks
        // adItemData, so analysis must be non-null on every call.
        reportAdEvent(adItemData,
                "event", "click",
                "area", String.valueOf(analysis.area),
                "rawX", String.valueOf(analysis.rawX),
                "rawY", String.valueOf(analysis.rawY),
                "x", String.valueOf(analysis.x),
                "y", String.valueOf(analysis.y),
                "clickResponse", String.valueOf(analysis.clickResponse),
                "adType", analysis.adType,
                "sourceAppend", analysis.sourceAppend,
                "renderType", String.valueOf(analysis.renderType),
                "extraInfo", extraInfo,
                "fiveElement", String.valueOf(isFiveElementClick),
                "slide", String.valueOf(isClickSlide),
                "dynamicClickArea", String.valueOf(dynamicClickArea),
                "dynamicMaterialType", String.valueOf(dynamicMaterialType));
    }

    /**
     * 一条广告的关闭，actionType为关闭方式
     */
    public static void reportAdClosed(ADItemData adItemData, String sourceAppend, String adType, int playedTime,
                                      int videoErrorCode, int actionType) {
        // videoErrorCode is sent as given, next to playedTime and the close action.
        reportAdEvent(adItemData,
                "event", "close",
                "sourceAppend", sourceAppend,
                "adType", adType,
                "playedTime", String.valueOf(playedTime),
                "videoErrorCode", String.valueOf(videoErrorCode),
                "actionType", String.valueOf(actionType));
    }

    /**
     * 广告视图曝光时露出的面积不足（容器遮挡或过小）
     */
    public static void reportContainerError(ADItemData adItemData, int errorType, String sourceAppend) {
        // errorType is a numeric code sent as a string; no ad type goes with it.
        reportAdEvent(adItemData,
                "event", "containerError",
                "errorType", String.valueOf(errorType),
                "sourceAppend", sourceAppend);
    }

    /**
     * 第三方监测：点击坐标（曝光时为-999）与广告在屏幕上的位置（点击时为-999）
     */
    public static void reportAdThirdPartyEvent(ADItemData adItemData, Constants.AdEventType eventType, int rawX,
                                               int rawY, int x, int y, int left, int top, int right, int bottom,
                                               String sourceAppend, Constants.TriggerAction triggerAction) {
        // Delegates with no shake data.
        reportAdThirdPartyEvent(adItemData, eventType, rawX, rawY, x, y, null, left, top, right, bottom,
                sourceAppend, triggerAction);
    }

    public static void reportAdThirdPartyEvent(ADItemData adItemData, Constants.AdEventType eventType, int rawX,
                                               int rawY, int x, int y, ShakeData shakeData, int left, int top,
                                               int right, int bottom, String sourceAppend,
                                               Constants.TriggerAction triggerAction) {
        // Only reorders the arguments, because ThirdReportUtil takes the bounds before shakeData.
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, eventType, rawX, rawY, x, y, left, top, right, bottom,
                shakeData, sourceAppend, triggerAction);
    }

    /**
     * 以键值对（键、值交替）发出一条广告事件上报，值为空的不带
     */
    private static void reportAdEvent(ADItemData adItemData, String... keyValues) {
        // Nothing is sent without an ad item, because adId, token, position ID and request ID all
        // come from it.
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Walks the list two at a time. A trailing key without a value is ignored, and pairs whose
        // value is null are skipped. For example, ("a","1","b",null,"c") gives {a=1}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                params.put(keyValues[i], keyValues[i + 1]);
            }
        }
        // adId and token are written last, so they replace any same-named pair from keyValues.
        params.put("adId", adItemData.getAdId());
        params.put("token", adItemData.getToken());
        send(AD_EVENT_PATH, "adEvent", params, adItemData.getPositionId(), adItemData.getRequestID());
    }

    /**
     * 以键值对（键、值交替）组成上报参数
     */
    private static Map<String, String> pairs(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        // Unlike the ad-event funnel, null values are kept. An odd-length list drops its last key,
        // and a repeated key keeps the later value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /**
     * 互动文件的渲染结果：status 1成功、0失败，失败时带错误码
     */
    public static void reportZkRender(ADItemData adItemData, String adType, String token, String scene, int status,
                                      int errorCode) {
        // Sent with an empty sourceAppend. The caller's token goes under renderToken, because
        // reportAdEvent overwrites token with the ad item's own token.
        reportAdEvent("/report/zkRender", "zkRender", adItemData, "", pairs("adType", adType, "renderToken", token,
                "scene", scene, "status", String.valueOf(status), "errorCode", String.valueOf(errorCode)));
    }


    /**
     * 视频广告的点击上报
     */
    public static void reportVideoAdClick(ADItemData adItemData, int iconStatus, Analysis analysis,
                                          String mediaSource) {
        // Fills the full overload with defaults: not an end card, empty extra, materialStyle -999
        // and no extra parameters.
        reportVideoAdClick(adItemData, iconStatus, analysis, mediaSource, false, "", -999, null);
    }

    /**
     * 视频广告的点击上报：点击分析数据、按钮状态、是否结束页、附加参数
     */
    public static void reportVideoAdClick(ADItemData adItemData, int iconStatus, Analysis analysis,
                                          String mediaSource, boolean isEndCard, String extra, int materialStyle,
                                          Map<String, String> extraParams) {
        // Base pairs come first, then the analysis fields, then extraParams, so a key in
        // extraParams overrides either earlier set. adId, token and sourceAppend are still
        // replaced afterwards by reportAdEvent.
        Map<String, String> params = pairs("iconStatus", String.valueOf(iconStatus), "mediaSource", mediaSource,
                "isEndCard", String.valueOf(isEndCard), "extra", extra, "materialStyle", String.valueOf(materialStyle));
        // Stays empty when analysis is null, and the click is then reported without coordinates,
        // adType or scene.
        String sourceAppend = "";
        if (analysis != null) {
            sourceAppend = analysis.sourceAppend;
            params.put("adType", analysis.adType);
            params.put("rawX", String.valueOf(analysis.rawX));
            params.put("rawY", String.valueOf(analysis.rawY));
            params.put("x", String.valueOf(analysis.x));
            params.put("y", String.valueOf(analysis.y));
            params.put("btnClick", String.valueOf(analysis.btnClick));
            params.put("clickResponse", String.valueOf(analysis.clickResponse));
            params.put("scene", String.valueOf(analysis.scene));
        }
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        // Goes to the /report/click path, not the ad-event path used by the other click overloads.
        reportAdEvent("/report/click", "click", adItemData, sourceAppend, params);
    }

    /**
     * 激励视频卡片或挽留弹窗的展示：type 1挽留弹窗，styleType为配置的样式
     */
    public static void reportRewardBannerOrRetainPopupShow(int type, int styleType, ADItemData adItemData,
                                                           String sourceAppend, String adType, String mediaSource,
                                                           int interfaceVersion) {
        // reportAdEvent adds the ad item's adId, token and sourceAppend, and a null ad item
        // suppresses the report.
        reportAdEvent("/report/rewardPopupShow", "rewardPopupShow", adItemData, sourceAppend, pairs(
                "type", String.valueOf(type), "styleType", String.valueOf(styleType), "adType", adType,
                "mediaSource", mediaSource, "interfaceVersion", String.valueOf(interfaceVersion)));
    }

    /**
     * 网页里开始下载：clickType 0点击后、1未点击
     */
    public static void reportWebViewDownload(ADItemData adItemData, String sourceAppend, int clickType) {
        // clickType is the only extra pair; for example, 1 is sent as clickType=1.
        reportAdEvent("/report/webViewDownload", "webViewDownload", adItemData, sourceAppend,
                pairs("clickType", String.valueOf(clickType)));
    }

    /**
     * 开屏结束上报：跳过（带滑动、摇动的角度、速度与距离）或倒计时结束（都为0）
     */
    public static void reportAdOver(ADItemData adItemData, String sourceAppend, double angle, double speed,
                                    double distance) {
        // Builds its map directly instead of using a funnel, but still sends nothing for a null ad
        // item.
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("adId", adItemData.getAdId());
        params.put("token", adItemData.getToken());
        params.put("sourceAppend", sourceAppend);
        // The doubles go through String.valueOf, so a countdown end with all zeros sends
        // angle=0.0, speed=0.0 and distance=0.0.
        params.put("angle", String.valueOf(angle));
        params.put("speed", String.valueOf(speed));
        params.put("distance", String.valueOf(distance));
        send("/report/adOver", "adOver", params, adItemData.getPositionId(), adItemData.getRequestID());
    }

    /**
     * 一次请求返回多条广告时的请求上报，以第一条广告的广告位报一次
     */
    public static void reportAdRequest(List<ADItemData> adItemDataList, int reqType, int interfaceVersion,
                                       int mediaSource, String reqId, String posId, String sourceAppend,
                                       String adType, int materialType, int renderType, int adCount) {
        // The first item must be present even when posId is given; otherwise nothing is reported.
        if (adItemDataList == null || adItemDataList.isEmpty() || adItemDataList.get(0) == null) {
            return;
        }
        // A null or empty posId falls back to the first item's position ID. For example, posId ""
        // with a first item at position P reports P.
        String positionId = posId == null || posId.isEmpty() ? adItemDataList.get(0).getPositionId() : posId;
        // Orientation is always -1 on this path.
        ReportHelper.reportAdRequest(adType, reqId, positionId, sourceAppend, -1, reqType,
                interfaceVersion, mediaSource, materialType);
    }

    /**
     * 多条广告的素材加载结果：status 1 达到最少成功数，0 未达到；每条带上自己的素材是否成功
     */
    public static void reportMaterialRequest(String reason, List<ExitFloatItemInfo> itemInfos, int status) {
        // Each non-null item gets its own report with the shared status and reason. Items whose ad
        // data is null are then dropped inside reportAdEvent.
        for (ExitFloatItemInfo itemInfo : itemInfos) {
            if (itemInfo != null) {
                reportAdEvent(itemInfo.getAdItemData(),
                        "event", "material",
                        "status", String.valueOf(status),
                        "reason", reason,
                        "itemSuccess", String.valueOf(itemInfo.isMaterialSuccess()));
            }
        }
    }

    /**
     * 多条广告一起曝光（退出悬浮），items为各条广告的标识与位置（JSON数组）
     */
    public static void reportAdShow(String items, String adType, int interfaceVersion, int mediaSource,
                                    int renderType, int renderStyle, long readyTime) {
        Map<String, String> params = new HashMap<>();
        params.put("event", "show");
        params.put("items", items);
        params.put("adType", adType);
        params.put("interfaceVersion", String.valueOf(interfaceVersion));
        params.put("mediaSource", String.valueOf(mediaSource));
        params.put("renderType", String.valueOf(renderType));
        params.put("renderStyle", String.valueOf(renderStyle));
        // showCost is the time since readyTime in currentTimeMillis units, so a readyTime 1000 ms
        // in the past gives showCost=1000.
        params.put("showCost", String.valueOf(System.currentTimeMillis() - readyTime));
        // Bypasses send, so this report has no position or request ID and no per-ad adId or token;
        // only the items string describes the ads.
        ReportManager.getInstance().sendRequest(new ReportData(ReportData.buildUrl(AD_EVENT_PATH, params), "adEvent"));
    }

    /**
     * 一条广告的点击，不在五要素上、不由滑动触发、不在动态化模板里
     */
    public static void reportAdClick(ADItemData adItemData, Analysis analysis) {
        // Defaults: no extra info, not a five-element click, not a slide, and -1 for both the
        // dynamic click area and the material type.
        reportAdClick(adItemData, analysis, null, false, false, -1, -1);
    }

    /**
     * 多条广告一起关闭（退出悬浮），每条报一次
     */
    public static void reportAdClosed(List<ADItemData> adItemDataList, String adType, int actionType,
                                      int renderType, int renderStyle) {
        for (ADItemData adItemData : adItemDataList) {
            // Sends one close per list entry; null entries are skipped by reportAdEvent instead of
            // failing.
            reportAdEvent(adItemData,
                    "event", "close",
                    "adType", adType,
                    "actionType", String.valueOf(actionType),
                    "renderType", String.valueOf(renderType),
                    "renderStyle", String.valueOf(renderStyle));
        }
    }

    public static void reportAdThirdPartyEvent(ADItemData adItemData, Constants.AdEventType eventType,
                                               String sourceAppend) {
        // Forwarded as is, with no coordinates, bounds or trigger action.
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, eventType, sourceAppend);
    }

    /**
     * 视频首帧画面出现：从准备到首帧的耗时与视频地址
     */
    public static void reportVideoFirstFrame(ADItemData adItemData, String sourceAppend, String adType,
                                             String mediaSource, long loadSpendTime, String videoUrl) {
        // loadSpendTime is sent as given; a null videoUrl is omitted.
        reportAdEvent(adItemData,
                "event", "videoFirstFrame",
                "sourceAppend", sourceAppend,
                "adType", adType,
                "mediaSource", mediaSource,
                "loadSpendTime", String.valueOf(loadSpendTime),
                "videoUrl", videoUrl);
    }

    /**
     * 落地页（结束页或网页）展示
     */
    public static void reportLandingPage(ADItemData adItemData, String type, String sourceAppend, String url) {
        // type is the caller's string and is passed through unchanged; a null url is left out.
        reportAdEvent(adItemData,
                "event", "landingPage",
                "type", type,
                "sourceAppend", sourceAppend,
                "url", url);
    }

    /**
     * 动态模板视频广告的点击：带模板的点击区域与按钮地址
     */
    public static void reportDynamicVideoAdClick(ADItemData adItemData, Analysis analysis, String clickArea,
                                                 String mediaSource, String extra, int materialStyle,
                                                 String buttonUrl) {
        // Reuses the full video click with iconStatus -1 and isEndCard false. clickArea and
        // buttonUrl are added as extra parameters, which override any same-named base pair.
        reportVideoAdClick(adItemData, -1, analysis, mediaSource, false, extra, materialStyle,
                pairs("clickArea", clickArea, "buttonUrl", buttonUrl));
    }

    /**
     * 动态模板广告的曝光：带按钮地址
     */
    public static void dynamicReportAdShow(ADItemData adItemData, String sourceAppend, String adType,
                                           String mediaSource, int interfaceVersion, String buttonUrl) {
        // A null buttonUrl is omitted, which leaves an ordinary show report.
        reportAdEvent(adItemData,
                "event", "show",
                "adType", adType,
                "sourceAppend", sourceAppend,
                "interfaceVersion", String.valueOf(interfaceVersion),
                "mediaSource", mediaSource,
                "buttonUrl", buttonUrl);
    }

    /**
     * 发出一条上报：路径接在服务器基础地址后，参数作为查询串
     */
    private static void send(String path, String type, Map<String, String> params, String posId, String reqId) {
        // Every report sent here is tagged with exactly the posId and reqId it was given, null
        // included.
        ReportData reportData = new ReportData(ReportData.buildUrl(path, params), type);
        reportData.setPosID(posId);
        reportData.setReqID(reqId);
        ReportManager.getInstance().sendRequest(reportData);
    }
}
