package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.ReportManager;

import java.util.HashMap;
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
        ReportHelper.reportAdRequest(adType, requestId, positionId, sourceAppend, orientation, reqType,
                interfaceVersion, mediaSource, materialType);
    }

    /**
     * 开屏链路上报：各环节时间与拉取超时
     */
    public static void reportSplashAdLink(String posId, String link, int fetchTimeout, ADItemData adItemData) {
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
        reportMoreRequest(adType, sources, reqId, posId, 1, false);
    }

    public static void reportMoreRequest(String adType, String sources, String reqId, String posId, int adCount,
                                         boolean isBidding) {
        Map<String, String> params = new HashMap<>();
        params.put("event", "moreRequest");
        params.put("adType", adType);
        params.put("sources", sources);
        params.put("adCount", String.valueOf(adCount));
        params.put("bidding", String.valueOf(isBidding));
        reportUnionEvent(params, posId, reqId);
    }

    /**
     * 聚合结果：各媒体源的结果、按配置选出的与实际展示的媒体源
     */
    public static void reportMoreResponse(String adType, String result, String winSdk, int acWinSdk, String adId,
                                          String token, String posId, String reqId, String linkErrCode,
                                          boolean isBidding) {
        reportMoreResponse(adType, result, winSdk, acWinSdk, adId, token, posId, reqId, linkErrCode, 1, 1, isBidding);
    }

    public static void reportMoreResponse(String adType, String result, String winSdk, int acWinSdk, String adId,
                                          String token, String posId, String reqId, String linkErrCode,
                                          int acAdCount, int adCount, boolean isBidding) {
        Map<String, String> params = new HashMap<>();
        params.put("event", "moreResponse");
        params.put("adType", adType);
        params.put("result", result);
        params.put("winSdk", winSdk);
        params.put("acWinSdk", String.valueOf(acWinSdk));
        params.put("adId", adId);
        params.put("token", token);
        params.put("linkErrCode", linkErrCode);
        params.put("acAdCount", String.valueOf(acAdCount));
        params.put("adCount", String.valueOf(adCount));
        params.put("bidding", String.valueOf(isBidding));
        reportUnionEvent(params, posId, reqId);
    }

    /**
     * 第三方媒体源的广告请求
     */
    public static void reportThirdAdRequest(String posId, String reqId, String adType, int reqType,
                                            int interfaceVersion, int adCount, int mediaSource, int materialType,
                                            boolean isBidding) {
        reportThirdAdRequest(posId, reqId, adType, reqType, interfaceVersion, adCount, mediaSource, materialType, -1,
                isBidding);
    }

    /**
     * 第三方媒体源的广告请求，带屏幕方向
     */
    public static void reportThirdAdRequest(String posId, String reqId, String adType, int reqType,
                                            int interfaceVersion, int adCount, int mediaSource, int materialType,
                                            int orientation, boolean isBidding) {
        Map<String, String> params = new HashMap<>();
        params.put("event", "thirdRequest");
        params.put("adType", adType);
        params.put("reqType", String.valueOf(reqType));
        params.put("interfaceVersion", String.valueOf(interfaceVersion));
        params.put("adCount", String.valueOf(adCount));
        params.put("mediaSource", String.valueOf(mediaSource));
        params.put("materialType", String.valueOf(materialType));
        params.put("orientation", String.valueOf(orientation));
        params.put("bidding", String.valueOf(isBidding));
        reportUnionEvent(params, posId, reqId);
    }

    /**
     * 第三方媒体源的广告返回：status 1 成功，2 失败（带错误码与原因）
     */
    public static void reportThirdAdResponse(String posId, String reqId, String adType, String token, int reqType,
                                             int materialType, int status, int errorCode, String errorMsg,
                                             int mediaSource, boolean isBidding) {
        Map<String, String> params = new HashMap<>();
        params.put("event", "thirdResponse");
        params.put("adType", adType);
        params.put("token", token);
        params.put("reqType", String.valueOf(reqType));
        params.put("materialType", String.valueOf(materialType));
        params.put("status", String.valueOf(status));
        params.put("errorCode", String.valueOf(errorCode));
        params.put("errorMsg", errorMsg);
        params.put("mediaSource", String.valueOf(mediaSource));
        params.put("bidding", String.valueOf(isBidding));
        reportUnionEvent(params, posId, reqId);
    }

    /**
     * 第三方媒体源的广告曝光，showCost为就绪到曝光的时间
     */
    public static void reportThirdAdShow(String adType, String mediaSource, String token, String reqId, String posId,
                                         long showCost, int interfaceVersion, boolean isBidding) {
        Map<String, String> params = new HashMap<>();
        params.put("event", "thirdShow");
        params.put("adType", adType);
        params.put("mediaSource", mediaSource);
        params.put("token", token);
        params.put("showCost", String.valueOf(showCost));
        params.put("interfaceVersion", String.valueOf(interfaceVersion));
        params.put("bidding", String.valueOf(isBidding));
        reportUnionEvent(params, posId, reqId);
    }

    /**
     * 第三方媒体源的广告点击
     */
    public static void reportThirdAdClick(String adType, String mediaSource, String token, String reqId, String posId,
                                          int interfaceVersion, boolean btnClick, boolean isBidding) {
        Map<String, String> params = new HashMap<>();
        params.put("event", "thirdClick");
        params.put("adType", adType);
        params.put("mediaSource", mediaSource);
        params.put("token", token);
        params.put("interfaceVersion", String.valueOf(interfaceVersion));
        params.put("btnClick", String.valueOf(btnClick));
        params.put("bidding", String.valueOf(isBidding));
        reportUnionEvent(params, posId, reqId);
    }

    private static void reportUnionEvent(Map<String, String> params, String posId, String reqId) {
        ReportData reportData = new ReportData(ReportData.buildUrl(UNION_REPORT_PATH, params), "union");
        reportData.setPosID(posId);
        reportData.setReqID(reqId);
        ReportManager.getInstance().sendRequest(reportData);
    }
}
