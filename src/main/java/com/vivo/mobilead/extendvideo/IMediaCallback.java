/*
 * Callbacks a player sends while playing an ad video: preparation, first frame, start, pause,
 * resume, completion, errors with code and extra, progress, and network type changes.
 */
package com.vivo.mobilead.extendvideo;

/**
 * Description: <广告视频播放过程的回调><br>
 */
public interface IMediaCallback {

    void onVideoPrepared();

    void onRenderedFirstFrame();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onVideoError(int code, int extra, String msg);

    void onProgress(long currentPosition, long duration);

    /**
     * 网络类型变化
     */
    void netWorkReceiver(int type);
}
