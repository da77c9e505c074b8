/*
 * A single-method callback for the moment an ad view counts as exposed.
 */
package com.vivo.mobilead.unified.base.callback;

/**
 * Description: <广告视图达到曝光条件时回调><br>
 */
public interface ExposureListener {

    void onExposure();
}
