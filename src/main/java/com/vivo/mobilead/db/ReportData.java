/*
 * Holds one event waiting to be reported: its URL, source tag, retry count and ad fields, plus a
 * row ID and creation time used while it is stored for a later retry. buildUrl turns either a path
 * or a full address, plus parameters, into the final report URL.
 */
package com.vivo.mobilead.db;

import android.net.Uri;

import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestConstants;

import java.util.Map;

/**
 * Description: <一条待上报的事件：上报地址、来源及重试次数，失败时存入数据库等待重试><br>
 */
public class ReportData {

    /**
     * Stays -1 until setRowID gives it the row this report was saved under.
     */
    private long rowID = -1;
    private String url;
    private String cfrom;
    private int retryTimes;
    private String reqID;
    private String posID;
    private String sourceAppend;
    private String adCoop;
    private String resultDetails;
    private String pageSrc;
    private int isThirdReport;
    private int level;
    private Constants.AdEventType reportType;
    private int biddingPrice;
    /**
     * Set when the object is built. Only code in this package can replace it, through
     * setCreateTime.
     */
    private long createTime = System.currentTimeMillis();

    public ReportData(String url, String cfrom) {
        this.url = url;
        this.cfrom = cfrom;
    }

    /**
     * 上报地址：路径不带协议时接在服务器基础地址后，再拼上参数
     */
    public static String buildUrl(String url, Map<String, String> params) {
        if (Uri.parse(url).getScheme() == null) {
            url = RequestConstants.getServerUrl(url);
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    public long getRowID() {
        return rowID;
    }

    public void setRowID(long rowID) {
        this.rowID = rowID;
    }

    public String getUrl() {
        return url;
    }

    public String getCfrom() {
        return cfrom;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public String getReqID() {
        return reqID;
    }

    public void setReqID(String reqID) {
        this.reqID = reqID;
    }

    public String getPosID() {
        return posID;
    }

    public void setPosID(String posID) {
        this.posID = posID;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public void setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
    }

    public String getAdCoop() {
        return adCoop;
    }

    public String getResultDetails() {
        return resultDetails;
    }

    public void setResultDetails(String resultDetails) {
        this.resultDetails = resultDetails;
    }

    public String getPageSrc() {
        return pageSrc;
    }

    public int getIsThirdReport() {
        return isThirdReport;
    }

    public int getLevel() {
        return level;
    }

    public Constants.AdEventType getReportType() {
        return reportType;
    }

    public int getBiddingPrice() {
        return biddingPrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Prints only the row ID, source, retry count and URL, which are enough to tell stored
        // reports apart.
        return "ReportData{" + rowID + ", " + cfrom + ", " + retryTimes + ", " + url + "}";
    }
}
