/*
 * Holds the outcome of one report: source, status, result code, reason and request ID, each set
 * through plain setters. Code and reason start as empty strings, while the other fields stay null
 * until set. toJsonObject writes four of the five fields; the request ID is read only through its
 * getter.
 */
package com.vivo.mobilead.db;

import decoder.strings.util.codec.impl.StringDecoder;
import decoder.strings.util.codec.impl.ByteStringDecoder;

import com.vivo.mobilead.util.VADLog;

import org.json.JSONObject;

public class ReportParam {
    private static final String TAG = null;
    private String mSource;
    private String mStatus;

    /**
     * The empty default keeps the code key in the JSON output even when setCode is never called.
     */
    private String mCode = "";

    private String mReason = "";
    private String mRequestID;

    /**
     * Both constants hold null, so passing either to setStatus leaves the status key out of
     * toJsonObject's result.
     */
    public interface Status {
        String SUCCESS = null;
        String FAILURE = null;
    }

    public String getCode() {
        return mCode;
    }

    public String getReason() {
        return mReason;
    }

    public String getRequestID() {
        return mRequestID;
    }

    public String getSource() {
        return mSource;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public void setReason(String reason) {
        this.mReason = reason;
    }

    public void setRequestID(String requestID) {
        this.mRequestID = requestID;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    /**
     * Builds a new object on each call. org.json's put removes a key whose value is null, so
     * source and status appear only once set to non-null values, while code and reason appear
     * unless set to null. On an exception it logs and returns null, so callers must check the
     * result.
     */
    public JSONObject toJsonObject() {
        JSONObject reportMain = null;
        try {
            reportMain = new JSONObject();
            reportMain.put(ByteStringDecoder.decode(new byte[]{}, 183), mSource);
            reportMain.put(ByteStringDecoder.decode(new byte[]{}, 2), mStatus);
            reportMain.put(ByteStringDecoder.decode(new byte[]{}, 210), mCode);
            reportMain.put(StringDecoder.decode(new byte[]{}, 125), mReason);
            return reportMain;
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 98) + e);
            return null;
        }
    }
}
