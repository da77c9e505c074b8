package com.qq.e.comm.util;

/**
 * Stand-in for the GDT ad SDK's error: a code and a message.
 */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError() {
        this(0, null);
    }

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
