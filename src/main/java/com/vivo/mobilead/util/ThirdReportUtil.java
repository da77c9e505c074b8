/*
 * Builds third-party monitoring reports for ad events and hands them to ReportManager. Each public
 * overload collects its event-specific query parameters into a map and ends in the private report
 * method, which adds the common event, ad id and token fields, builds a URL under
 * THIRD_REPORT_PATH, and attaches the position and request ids. The coordinate overloads chain
 * into the thirteen-argument one, passing -999 for view geometry and null for shake data when the
 * caller has none.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ShakeData;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: <广告第三方监测事件上报（加载、曝光、点击、播放），经ReportManager发出，失败入库重试><br>
 */
public class ThirdReportUtil {

    /**
     * 第三方监测上报的路径，接在服务器基础地址后
     */
    public static final String THIRD_REPORT_PATH = "/report/thirdParty";

    public static void reportAdThirdPartyEvent(ADItemData adItemData, Constants.AdEventType eventType,
                                               String sourceAppend) {
        // Plain events carry only the common fields that report adds.
        report(adItemData, eventType, sourceAppend, new HashMap<String, String>());
    }

    /**
     * 点击事件，带点击坐标、摇一摇数据与触发方式
     */
    public static void reportAdThirdPartyEvent(ADItemData adItemData, Constants.AdEventType eventType, int rawX,
                                               int rawY, int x, int y, ShakeData shakeData, String sourceAppend,
                                               Constants.TriggerAction triggerAction) {
        // The four -999 values stand for the unknown view position and size; x and y pass through
        // unchanged.
        reportAdThirdPartyEvent(adItemData, eventType, rawX, rawY, x, y, -999, -999, -999, -999, shakeData,
                sourceAppend, triggerAction);
    }

    /**
     * 视频监测事件：监测类型、播放到的秒数、开始与结束时间、结束方式
     */
    public static void reportAdThirdPartyEvent(ADItemData adItemData, Constants.AdEventType eventType,
                                               String sourceAppend, int monitorType, String playSecond,
                                               String startTime, String endTime, String endType,
                                               Constants.TriggerAction triggerAction) {
        Map<String, String> params = new HashMap<>();
        // The video fields are put in as given, including null strings; only triggerAction is left
        // out when null.
        params.put("monitorType", String.valueOf(monitorType));
        params.put("playSecond", playSecond);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("endType", endType);
        if (triggerAction != null) {
            params.put("triggerAction", triggerAction.name());
        }
        report(adItemData, eventType, sourceAppend, params);
    }

    private static void report(ADItemData adItemData, Constants.AdEventType eventType, String sourceAppend,
                               Map<String, String> params) {
        // A null ad or event type drops the report silently, after the overload has already built
        // its map.
        if (adItemData == null || eventType == null) {
            return;
        }
        // The common keys are written last, so they override any same-named key from the caller's
        // map.
        params.put("event", eventType.name());
        params.put("adId", adItemData.getAdId());
        params.put("token", adItemData.getToken());
        // sourceAppend is added to the URL only when non-null, but it is set on the ReportData in
        // every case.
        if (sourceAppend != null) {
            params.put("sourceAppend", sourceAppend);
        }
        ReportData reportData = new ReportData(ReportData.buildUrl(THIRD_REPORT_PATH, params), "thirdParty");
        reportData.setPosID(adItemData.getPositionId());
        reportData.setReqID(adItemData.getRequestID());
        reportData.setSourceAppend(sourceAppend);
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 点击或曝光事件，带点击坐标与广告视图的位置大小（没有的为-999）、摇一摇数据与触发方式
     */
    public static void reportAdThirdPartyEvent(ADItemData adItemData, Constants.AdEventType eventType, int rawX,
                                               int rawY, int x, int y, int viewX, int viewY, int viewWidth,
                                               int viewHeight, ShakeData shakeData, String sourceAppend,
                                               Constants.TriggerAction triggerAction) {
        Map<String, String> params = new HashMap<>();
        params.put("rawX", String.valueOf(rawX));
        params.put("rawY", String.valueOf(rawY));
        params.put("x", String.valueOf(x));
        params.put("y", String.valueOf(y));
        params.put("viewX", String.valueOf(viewX));
        params.put("viewY", String.valueOf(viewY));
        params.put("viewWidth", String.valueOf(viewWidth));
        params.put("viewHeight", String.valueOf(viewHeight));
        // Shake speed and angle go in only when shake data exists; triggerAction is sent as its
        // enum constant's name.
        if (shakeData != null) {
            params.put("sensorSpeed", String.valueOf(shakeData.getSensorSpeed()));
            params.put("sensorAngle", String.valueOf(shakeData.getSensorAngle()));
        }
        if (triggerAction != null) {
            params.put("triggerAction", triggerAction.name());
        }
        // View geometry is sent even when it holds the -999 values passed in by the shorter
        // overloads.
        report(adItemData, eventType, sourceAppend, params);
    }

    /**
     * 点击事件，带点击坐标、广告视图的位置大小与触发方式，无摇一摇数据
     */
    public static void reportAdThirdPartyEvent(ADItemData adItemData, Constants.AdEventType eventType, int rawX,
                                               int rawY, int x, int y, int viewX, int viewY, int viewWidth, int viewHeight,
                                               String sourceAppend, Constants.TriggerAction triggerAction) {
        // Passing null shake data means no sensor fields are sent.
        reportAdThirdPartyEvent(adItemData, eventType, rawX, rawY, x, y, viewX, viewY, viewWidth, viewHeight, null,
                sourceAppend, triggerAction);
    }
}
