/*
 * Mutable report record for one aggregated request. The two winning sources start at -1 until one
 * is chosen, and acAdCount starts at 1.
 */
package com.vivo.mobilead.model;

/**
 * Description: <聚合请求的结果汇总：各媒体源的结果与最终胜出的媒体源，用于上报><br>
 */
public class UnionReportData {
    public String reqId;
    public String posId;
    public String token;
    public String adId;
    /** 按配置优先级与权重选出的媒体源 */
    public int winSdk = -1;
    /** 实际展示的媒体源 */
    public int acWinSdk = -1;
    public String source;
    public String result;
    public String linkErrCode;

    /**
     * The no-arg form leaves the ids null for the caller to fill in.
     */
    public UnionReportData() {
    }

    public UnionReportData(String posId, String reqId) {
        this.posId = posId;
        this.reqId = reqId;
    }

    /** 实际展示的媒体源返回的广告条数 */
    public int acAdCount = 1;
}
