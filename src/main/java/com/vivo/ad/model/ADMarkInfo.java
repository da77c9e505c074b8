/*
 * Mutable local state kept for one ad alongside its server data: the request it came from, how it
 * is rendered, and four once-only flags (close, show, click and feedback). All flags start false
 * and change only through their setters. The once-only rule relies on callers checking a flag
 * before reporting and then setting it.
 */
package com.vivo.ad.model;

import java.io.Serializable;

/**
 * Description: <一条广告在本地的标记：所属请求与渲染方式><br>
 */
public class ADMarkInfo implements Serializable {

    /**
     * Null until set; nothing in this class fills it.
     */
    private String requestID;
    /**
     * Zero until setRenderType is called.
     */
    private int renderType;

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    /** 是否已上报过关闭，关闭只报一次 */
    private boolean reportClose;

    public boolean isReportClose() {
        return reportClose;
    }

    public void setReportClose(boolean reportClose) {
        this.reportClose = reportClose;
    }

    /** 是否已上报过曝光，曝光只报一次 */
    private boolean reportShow;

    public boolean isReportShow() {
        return reportShow;
    }

    public void setReportShow(boolean reportShow) {
        this.reportShow = reportShow;
    }

    /** 是否已上报过第三方点击监测，只报一次 */
    private boolean reportClick;

    public boolean isReportClick() {
        return reportClick;
    }

    public void setReportClick(boolean reportClick) {
        this.reportClick = reportClick;
    }

    /** 是否已反馈过，反馈过的广告不再弹反馈窗 */
    private boolean reportFeedback;

    public boolean isReportFeedback() {
        return reportFeedback;
    }

    /**
     * Setting this to true is what lets the feedback adapter and dialog treat the ad as already
     * reported.
     */
    public void setReportFeedback(boolean reportFeedback) {
        this.reportFeedback = reportFeedback;
    }
}
