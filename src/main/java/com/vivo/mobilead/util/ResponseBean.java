/*
 * Holds the load outcome of one media source: whether it succeeded, its code and error text,
 * token, id, show priority and request id. Every setter returns the same instance, so a result can
 * be built in one chained expression.
 */
package com.vivo.mobilead.util;

/**
 * Description: <一个媒体源的加载结果><br>
 */
public class ResponseBean {

    /**
     * Boxed so a result can carry no media source at all, in which case getMediaSource returns
     * null.
     */
    private Integer mediaSource;
    private boolean success;
    private int code;
    private String error;
    private String token;
    private String id;
    /**
     * The setter stores the caller's array reference and the getter returns it as is, so later
     * changes to that array show through the getter.
     */
    private int[] showPriority;
    private String reqId;

    public Integer getMediaSource() {
        return mediaSource;
    }

    public ResponseBean setMediaSource(Integer mediaSource) {
        this.mediaSource = mediaSource;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public ResponseBean setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public int getCode() {
        return code;
    }

    public ResponseBean setCode(int code) {
        this.code = code;
        return this;
    }

    public String getError() {
        return error;
    }

    public ResponseBean setError(String error) {
        this.error = error;
        return this;
    }

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }

    public ResponseBean setId(String id) {
        this.id = id;
        return this;
    }

    public int[] getShowPriority() {
        return showPriority;
    }

    public ResponseBean setShowPriority(int[] showPriority) {
        this.showPriority = showPriority;
        return this;
    }

    public ResponseBean setToken(String token) {
        this.token = token;
        return this;
    }

    public ResponseBean setReqId(String reqId) {
        this.reqId = reqId;
        return this;
    }
}
