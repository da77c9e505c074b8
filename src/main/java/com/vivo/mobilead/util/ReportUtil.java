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
     * 用户选中的反馈原因上报
     */
    public static void reportFeedback(ADItemData adItemData, String feedbackId, String sourceAppend) {
        Map<String, String> params = new HashMap<>();
        params.put("feedbackId", feedbackId);
        reportAdEvent("/report/feedback", "feedback", adItemData, sourceAppend, params);
    }

    /**
     * 用户在反馈弹窗里点了“不错”的上报
     */
    public static void reportPraise(ADItemData adItemData, String feedbackId, String sourceAppend) {
        Map<String, String> params = new HashMap<>();
        params.put("feedbackId", feedbackId);
        reportAdEvent("/report/praise", "praise", adItemData, sourceAppend, params);
    }

    /**
     * 通用组件（网页）加载出错的上报，type为出错的环节
     */
    public static void reportLightComponentsError(ADItemData adItemData, String sourceAppend, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("errorType", String.valueOf(type));
        reportAdEvent("/report/lightComponentsError", "lightComponentsError", adItemData, sourceAppend, params);
    }

    /**
     * 隐私政策弹窗的点击上报
     */
    public static void reportPrivacyPolicyDialogClick(ADItemData adItemData, String sourceAppend) {
        reportAdEvent("/report/privacyPolicyClick", "privacyPolicyClick", adItemData, sourceAppend,
                new HashMap<String, String>());
    }

    private static void reportAdEvent(String path, String type, ADItemData adItemData, String sourceAppend,
                                      Map<String, String> params) {
        if (adItemData == null) {
            return;
        }
        params.put("adId", adItemData.getAdId());
        params.put("token", adItemData.getToken());
        params.put("sourceAppend", sourceAppend);
        ReportData reportData = new ReportData(ReportData.buildUrl(path, params), type);
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        ReportManager.getInstance().sendRequest(reportData);
    }
}
