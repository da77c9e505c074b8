package com.vivo.mobilead.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the animation library's animation view: an ImageView whose animation progress (0 to 1) is driven by
 * the framework's ValueAnimator over the composition's duration, with looping, pause, resume and cancel. A play
 * asked for before the composition is set starts once it is. The layers themselves are not drawn.
 */
public class LottieAnimationView extends ImageView {

    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private LottieComposition mComposition;
    private FontAssetDelegate mFontAssetDelegate;
    private TextDelegate mTextDelegate;
    private float mProgress;
    private boolean mPlayWhenReady;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
    }

    /** Loads an animation from the app's assets: a zip when the name ends in ".zip", else JSON. */
    public void setAnimation(String assetName) {
        InputStream in;
        try {
            in = getContext().getAssets().open(assetName);
        } catch (IOException e) {
            throw new IllegalArgumentException("no animation asset " + assetName, e);
        }
        LottieTask<LottieComposition> task = assetName.endsWith(".zip")
                ? LottieCompositionFactory.fromZipStream(new ZipInputStream(in), assetName)
                : LottieCompositionFactory.fromJsonInputStream(in, assetName);
        task.addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition result) {
                setComposition(result);
            }
        });
    }

    public void setComposition(LottieComposition composition) {
        mComposition = composition;
        mAnimator.setDuration(composition.getDuration());
        if (mPlayWhenReady) {
            mPlayWhenReady = false;
            mAnimator.start();
        }
        invalidate();
    }

    public void setFontAssetDelegate(FontAssetDelegate delegate) {
        mFontAssetDelegate = delegate;
        invalidate();
    }

    public void setTextDelegate(TextDelegate delegate) {
        mTextDelegate = delegate;
        invalidate();
    }

    public void loop(boolean loop) {
        mAnimator.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
    }

    public void playAnimation() {
        if (mComposition == null) {
            mPlayWhenReady = true;
            return;
        }
        mAnimator.start();
    }

    public void pauseAnimation() {
        mPlayWhenReady = false;
        mAnimator.pause();
    }

    public void resumeAnimation() {
        if (mComposition == null) {
            mPlayWhenReady = true;
        } else if (mAnimator.isPaused()) {
            mAnimator.resume();
        } else if (!mAnimator.isRunning()) {
            mAnimator.start();
        }
    }

    public void cancelAnimation() {
        mPlayWhenReady = false;
        mAnimator.cancel();
    }

    public void setProgress(float progress) {
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }
}
