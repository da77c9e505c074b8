package com.vivo.google.android.exoplayer3.upstream;

/**
 * Stand-in for the player library's bandwidth meter: measures the bytes and time of the HTTP transfers it is told
 * of and estimates the bitrate from the last one.
 */
public class DefaultBandwidthMeter {

    private long mTransferStartMs;
    private long mBytes;
    private long mBitrateEstimate = -1;

    public synchronized void onTransferStart() {
        mTransferStartMs = System.nanoTime() / 1000000;
        mBytes = 0;
    }

    public synchronized void onBytesTransferred(int bytes) {
        mBytes += bytes;
    }

    public synchronized void onTransferEnd() {
        long elapsedMs = System.nanoTime() / 1000000 - mTransferStartMs;
        if (elapsedMs > 0 && mBytes > 0) {
            // Taken from the last transfer alone, unlike ExoPlayer's meter, which weights many
            // past transfers into its estimate.
            mBitrateEstimate = mBytes * 8000 / elapsedMs;
        }
    }

    /** Bits per second of the last transfer, or -1 before any. */
    public synchronized long getBitrateEstimate() {
        return mBitrateEstimate;
    }
}
