/*
 * Carries the reason an ad request failed to whoever asked: a code and message plus the request
 * id, token and show-priority array it belongs to. It is built once per failed request and handed
 * to listeners such as onNoAD. The setters let code that receives it adjust any of the constructor
 * values afterwards.
 */
package com.vivo.ad.model;

/**
 * Description: <广告加载失败：错误码、原因与请求信息><br>
 */
public class AdError {

    private int errorCode;
    private String errorMsg;
    private String requestId;
    private String token;
    private int[] showPriority;
    private String adId;
    private String materialsIds;

    /**
     * Shortcut for failures that have no request id; it passes null for requestId.
     */
    public AdError(int errorCode, String errorMsg, String token, int[] showPriority) {
        this(errorCode, errorMsg, null, token, showPriority);
    }

    public AdError(int errorCode, String errorMsg, String requestId, String token, int[] showPriority) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
        this.token = token;
        // Keeps the caller's array itself, so later changes to that array show up through
        // getShowPriority.
        this.showPriority = showPriority;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int[] getShowPriority() {
        return showPriority;
    }

    public void setShowPriority(int[] showPriority) {
        this.showPriority = showPriority;
    }

    public String getADID() {
        return adId;
    }

    public String getMaterialsIDs() {
        return materialsIds;
    }

    @Override
    public String toString() {
        // Only code and message appear here; request id, token and priority are left out of any
        // log that uses toString.
        return "AdError{" + errorCode + ", " + errorMsg + "}";
    }
}
