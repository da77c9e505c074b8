/*
 * Checked exception for a failed network request or parse that carries a code and a message. Its
 * own message joins the two, so 404 and "x" give "404:x".
 */
package com.vivo.mobilead.net;

/**
 * Description: <网络请求或解析失败，带错误码与原因><br>
 */
public class DataLoadError extends Exception {

    private final int mErrorCode;
    private final String mErrorMsg;

    public DataLoadError(int errorCode, String errorMsg) {
        super(errorCode + ":" + errorMsg);
        this.mErrorCode = errorCode;
        this.mErrorMsg = errorMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
