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
     * 应用内下载与安装的事件上报，params为成对的参数名与值
     */
    private static void reportDownloadEvent(String event, ADItemData adItemData, String... params) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        map.put("event", event);
        map.put("adId", adItemData.getAdId());
        map.put("token", adItemData.getToken());
        ReportData reportData = new ReportData(ReportData.buildUrl("/report/download", map), "download");
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        ReportManager.getInstance().sendRequest(reportData);
    }

    public static void reportStartDownload(ADItemData adItemData, int clickArea, int popup, String taskId) {
        reportDownloadEvent("startDownload", adItemData, "clickArea", String.valueOf(clickArea),
                "popup", String.valueOf(popup), "taskId", taskId);
    }

    /**
     * result为1成功、0失败，失败时带错误码
     */
    public static void reportCompleteDownload(ADItemData adItemData, int result, int errorCode, String taskId) {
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
        reportDownloadEvent("startInstall", adItemData);
    }

    public static void reportCompleteInstall(ADItemData adItemData, int result) {
        reportDownloadEvent("completeInstall", adItemData, "result", String.valueOf(result));
    }
}
