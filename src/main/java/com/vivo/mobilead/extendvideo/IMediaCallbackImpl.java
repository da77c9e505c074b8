/*
 * Implements every IMediaCallback method as a no-op, so a caller can extend it and override only
 * the events it needs. Nothing here keeps state or forwards any call.
 */
package com.vivo.mobilead.extendvideo;

/**
 * Description: <IMediaCallback的空实现，使用方只覆写关心的回调><br>
 */
public class IMediaCallbackImpl implements IMediaCallback {

    @Override
    public void onVideoPrepared() {
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoCompletion() {
    }

    @Override
    public void onVideoError(int code, int extra, String msg) {
    }

    @Override
    public void onProgress(long currentPosition, long duration) {
    }

    @Override
    public void netWorkReceiver(int type) {
    }
}
