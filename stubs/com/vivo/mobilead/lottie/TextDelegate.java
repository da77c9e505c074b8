package com.vivo.mobilead.lottie;

/**
 * Stand-in for the animation library's text delegate of an animation view: whether the text of its text layers
 * is kept once set.
 */
public class TextDelegate {

    private final LottieAnimationView mAnimationView;
    private boolean mCacheText = true;

    public TextDelegate(LottieAnimationView animationView) {
        mAnimationView = animationView;
    }

    public void setCacheText(boolean cacheText) {
        mCacheText = cacheText;
        mAnimationView.invalidate();
    }
}
