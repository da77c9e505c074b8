/*
 * Callback for a typed request, with one method for success and one for failure.
 */
package com.vivo.mobilead.net;

/**
 * Description: <请求结果回调><br>
 */
public interface DataLoadListener<T> {

    void onDataLoadSucceeded(T response);

    void onDataLoadFailed(DataLoadError error);
}
