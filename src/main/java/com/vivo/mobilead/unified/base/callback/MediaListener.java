/*
 * Playback events for a video ad, from start, play and pause through to completion and caching, or
 * an error as a VivoAdError.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Description: <视频广告的播放回调，由接入方实现><br>
 */
public interface MediaListener {

    void onVideoStart();

    void onVideoPlay();

    void onVideoPause();

    void onVideoCompletion();

    void onVideoError(VivoAdError vivoAdError);

    void onVideoCached();
}
