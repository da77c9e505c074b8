/*
 * Base class for typed network requests. It holds the URL, method code, connect timeout, listener
 * and encryption flags, while subclasses supply parameters and parse the response into T.
 * performRequest hands the request to a new HttpExecutor along with a Handler unless the request
 * was cancelled. The deliver methods notify the listener only while one is still set.
 */
package com.vivo.mobilead.net;

import ad.support.util.text.codec.StringDecoder;
import ad.support.util.text.codec.ByteStringDecoder;

import android.os.Handler;

import com.vivo.mobilead.unified.base.config.Error;
import java.util.Map;

/**
 * 请看封装实现类
 *
 */
public abstract class Request<T> extends RequestConstants {
    /**
     * 默认字符集
     */
    private final static String DEFAULT_PARAMS_ENCODING = null;
    /**
     * 请求的 URL 地址
     */
    private final String mUrl;
    /**
     * 请求回调监听器
     */
    public DataLoadListener mListener;
    /**
     * 是否取消请求
     */
    private boolean mIsCancel = false;
    /**
     * 设置请求方式：GET、POST 等
     */
    private final int mMethod;
    /**
     * 请求连接超时时间
     */
    private int mConnectTimeout = 10000;
    //是否需要加密
    private volatile boolean needCiper = false;
    //加密是否成功
    private volatile boolean ciperSuccess = false;

    public Request(int method, String url, DataLoadListener listener) {
        mMethod = method;
        mUrl = url;
        mListener = listener;
    }

    public abstract Map<String, String> getParams();

    public abstract T parseNetworkResponse(DataLoadResponse response) throws DataLoadError;

    /**
     * 结束请求
     */
    public void cancel() {
        // The cancel flag is checked only when performRequest starts, so an execution already
        // running continues, but its results are dropped once the listener is cleared.
        mIsCancel = true;
        mListener = null;
    }

    public void deliveryError(DataLoadError error) {
        // Copying the field to a local prevents a concurrent cancel from nulling it between the
        // check and the call.
        DataLoadListener listener = mListener;
        if (listener != null)
            listener.onDataLoadFailed(error);
    }

    public void deliveryResponse(T response) {
        DataLoadListener listener = mListener;
        if (listener != null) {
            listener.onDataLoadSucceeded(response);
        }
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
    }

    /**
     * 获取请求方式
     */
    public int getMethod() {
        return mMethod;
    }

    public String getParamsEncoding() {
        // A decoded constant is returned here, not DEFAULT_PARAMS_ENCODING.
        return StringDecoder.decode(new byte[]{}, 66);
    }

    /**
     * 获取请求地址
     */
    public String getUrl() {
        return mUrl;
    }


    public boolean isNeedCiper() {
        return needCiper;
    }

    public void setNeedCiper(boolean needCiper) {
        this.needCiper = needCiper;
    }

    public boolean isCiperSuccess() {
        return ciperSuccess;
    }

    public void setCiperSuccess(boolean ciperSuccess) {
        this.ciperSuccess = ciperSuccess;
    }

    /**
     * 开始请求
     */
    public void performRequest(Handler requestQueue, boolean isForAd) {
        if (mIsCancel) {
            // cancel has already cleared mListener, so this error reaches a listener only if the
            // public field was set again after cancelling.
            deliveryError(new DataLoadError(Error.ClientAdErrorCode.UNKNOWN_ERROR, ByteStringDecoder.decode(new byte[]{}, 44)));
            return;
        }
        // A fresh executor is created for each call, and isForAd is passed straight through.
        new HttpExecutor(this, requestQueue).performRequest(isForAd);
    }

    public void performRequest(Handler requestQueue) {
        performRequest(requestQueue, false);
    }

}
