/*
 * A process-wide singleton, created lazily through the holder class. It records whether a reward
 * video is playing and when the last load succeeded. The fields are volatile, so a write on one
 * thread is seen by others. A caller's check of isPlaying followed by setPlaying is still two
 * separate steps, not one atomic action.
 */
package com.vivo.mobilead.unified.reward;

/**
 * Description: <激励视频的全局状态：是否有广告正在播放（同一时间只播一个），最近一次加载成功的时间><br>
 */
public class RequestLimit {

    private volatile boolean isPlaying;
    /**
     * This field is only written; no reader is shown.
     */
    private volatile long lastRequestTime;

    private static class Holder {
        private static final RequestLimit INSTANCE = new RequestLimit();
    }

    public static RequestLimit from() {
        return Holder.INSTANCE;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }
}
