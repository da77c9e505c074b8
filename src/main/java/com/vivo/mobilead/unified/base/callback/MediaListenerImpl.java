/*
 * Wraps another MediaListener, set through setMediaListener, and passes each video event on to it,
 * so callers can hold this object before the real listener is known. Each call does nothing while
 * no delegate is set. Any exception the delegate throws is caught and logged instead of reaching
 * the player code that raised the event. onProgress differs from the rest: it has an empty body
 * and never reaches the delegate.
 */
package com.vivo.mobilead.unified.base.callback;

import obfuscation.strings.runtime.codec.decoder.StringDecoder;
import obfuscation.strings.runtime.codec.decoder.ByteStringDecoder;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

public class MediaListenerImpl implements MediaListener {
    private static final String TAG = null;
    /**
     * This field is public and can be replaced or set to null at any time; null turns every
     * forwarding method into a no-op.
     */
    public MediaListener mediaListener;

    @Override
    public void onVideoCompletion() {

        try {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        } catch (Exception e) {
            // Only the exception message is logged. Adding it to the empty literal turns a null
            // message into the text "null" instead of throwing.
            VOpenLog.d(ByteStringDecoder.decode(new byte[]{}, 219), "" + e.getMessage());
        }
    }

    @Override
    public void onVideoError(VivoAdError vivoAdError) {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoError(vivoAdError);
            }
        } catch (Exception e) {
            VOpenLog.d(ByteStringDecoder.decode(new byte[]{}, 53), "" + e.getMessage());
        }
    }

    @Override
    public void onVideoPlay() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        } catch (Exception e) {
            VOpenLog.d(ByteStringDecoder.decode(new byte[]{}, 49), "" + e.getMessage());
        }
    }

    public void onProgress(long progress, long duration) {

    }

    @Override
    public void onVideoPause() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        } catch (Exception e) {
            VOpenLog.d(StringDecoder.decode(new byte[]{}, 86), "" + e.getMessage());
        }
    }

    @Override
    public void onVideoStart() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        } catch (Exception e) {
            VOpenLog.d(StringDecoder.decode(new byte[]{}, 195), "" + e.getMessage());
        }

    }

    @Override
    public void onVideoCached() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoCached();
            }
        } catch (Exception e) {
            VOpenLog.d(StringDecoder.decode(new byte[]{}, 4), "" + e.getMessage());
        }
    }

    /**
     * Replaces any earlier delegate; passing null stops all forwarding.
     */
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }
}
