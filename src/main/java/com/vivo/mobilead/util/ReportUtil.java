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
}
