package com.vivo.mobilead.lottie;

import org.json.JSONObject;

/**
 * Stand-in for the animation library's composition: the frame rate and frame range read from an animation's
 * JSON ("fr", "ip", "op"). Its layers are not rendered.
 */
public class LottieComposition {

    private final float mFrameRate;
    private final float mStartFrame;
    private final float mEndFrame;

    LottieComposition(JSONObject json) {
        mFrameRate = (float) json.optDouble("fr", 30);
        mStartFrame = (float) json.optDouble("ip", 0);
        mEndFrame = (float) json.optDouble("op", 0);
    }

    /** Duration in milliseconds. */
    public long getDuration() {
        return mFrameRate <= 0 ? 0 : (long) ((mEndFrame - mStartFrame) / mFrameRate * 1000);
    }
}
