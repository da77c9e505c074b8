/*
 * Immutable error value whose message and code are fixed when it is constructed.
 */
package com.vivo.mobilead.model;

/**
 * Description: <SDK内部的加载错误（如图片下载失败）：原因与错误码><br>
 */
public class VivoAdError {

    private final String errorMsg;
    private final int errorCode;

    public VivoAdError(String errorMsg, int errorCode) {
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        // Example: code 5 with the message timeout prints VivoAdError{5, timeout}.
        return "VivoAdError{" + errorCode + ", " + errorMsg + "}";
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
