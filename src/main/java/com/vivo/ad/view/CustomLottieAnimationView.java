/*
 * Extends the Lottie animation view so it can be hosted as a virtual-view component and so its
 * playback follows the window's focus and visibility. The IView methods forward component measure
 * and layout calls to the standard View ones. Playback has two modes chosen by mType: type 7
 * drives setProgress from a repeating ValueAnimator, and any other type uses the parent's looping
 * playback. playAnimation, cancelAnimation and the twist-loop methods all branch on that field. An
 * optional ShakeManager is started and stopped alongside playback through statusChange, and local
 * JSON or zip files are loaded through a reflective path into the parent's composition task.
 */
package com.vivo.ad.view;

import stringcodec.core.decoder.text.impl.StringDecoder;
import stringcodec.core.decoder.text.impl.ByteStringDecoder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.mobilead.lottie.FontAssetDelegate;
import com.vivo.mobilead.lottie.LottieAnimationView;
import com.vivo.mobilead.lottie.LottieComposition;
import com.vivo.mobilead.lottie.LottieCompositionFactory;
import com.vivo.mobilead.lottie.LottieListener;
import com.vivo.mobilead.lottie.LottieTask;
import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.util.VADLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.zip.ZipInputStream;

public class CustomLottieAnimationView extends LottieAnimationView implements IView, S14View {
    private static final String TAG = CustomLottieAnimationView.class.getSimpleName();
    // true:  窗口有焦点; false: 窗口无焦点
    private boolean hasWindowFocus = true;

    // 类型 7 为扭一扭循环动画
    private int mType = 4;

    private String mSpareTextA = ByteStringDecoder.decode(new byte[]{}, 186);
    private String mSpareTextC = ByteStringDecoder.decode(new byte[]{}, 167);
    private String mSpareTextD = StringDecoder.decode(new byte[]{}, 53);
    private ValueAnimator mTwistLoopValueAnimator;

    public CustomLottieAnimationView(Context context) {
        this(context, null);
    }

    public CustomLottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFontAssetDelegate(new FontAssetDelegate() {
            // 所有字体都使用默认字体
            @Override
            public Typeface fetchFont(String fontFamily) {
                return Typeface.DEFAULT;
            }
        });
    }

    @Override
    public void cancelAnimation() {
        // 根据动画类型不同，操作动画
        if (mType == 7) {
            // In type 7 only the ValueAnimator is cancelled; the parent's cancelAnimation is not
            // called in that mode.
            cancelTwistLoopAnimation();
        } else {
            // Exceptions from the parent's cancel are logged and swallowed, so they never reach
            // the caller.
            try {
                super.cancelAnimation();

            } catch (Exception e) {
                VADLog.e(TAG, "" + e.getMessage());
            }
        }
    }

    public void cancelTwistLoopAnimation() {
        // The null check covers calls made before the first play. Cancelling keeps the animator
        // object, so a later playTwistLoopAnimation finds it not running and builds a new one.
        if (mType == 7 && mTwistLoopValueAnimator != null) {
            mTwistLoopValueAnimator.cancel();
        }
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        // Virtual-view layout and measure calls go straight to the normal View methods, and the
        // getters below report the resulting measured size.
        layout(l, t, r, b);
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing errors from the parent are logged instead of thrown, so a failing frame does not
        // break the host's draw pass.
        try {
            super.draw(canvas);
        } catch (Exception e) {
            VADLog.e(TAG, "" + e.getMessage());
        }
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void loop(boolean loop) {
        try {
            super.loop(loop);
        } catch (Exception e) {
            VADLog.e(TAG, "" + e.getMessage());
        }
    }

    @Override
    public void measureComponent(int wms, int hms) {
        measure(wms, hms);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Playback starts automatically on attach, so the type set through setType before
        // attachment decides which path runs first.
        playAnimation();
    }

    @Override
    public void onComLayout(boolean changed, int left, int top, int right, int bottom) {
        onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }




    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // The focus flag is cached so that onWindowVisibilityChanged, which only receives a
        // visibility, can pass the last known focus to statusChange.
        super.onWindowFocusChanged(hasWindowFocus);
        this.hasWindowFocus = hasWindowFocus;
        // This call uses the view's own visibility, whereas onWindowVisibilityChanged passes the
        // window's visibility.
        statusChange(getVisibility(), hasWindowFocus);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        statusChange(visibility, hasWindowFocus);
    }

    @Override
    public void pauseAnimation() {
        // Pausing stops the shake manager but leaves the twist-loop animator running;
        // pauseTwistLoopAnimation has to be called separately for that.
        super.pauseAnimation();
        if (mShakeManager != null) {
            mShakeManager.stop();
        }
    }

    public void pauseTwistLoopAnimation() {
        if (mType == 7 && mTwistLoopValueAnimator != null) {
            mTwistLoopValueAnimator.pause();
        }
    }

    @Override
    public void playAnimation() {
        // 根据动画类型不同，操作动画
        if (mType == 7) {
            playTwistLoopAnimation();
        } else {
            try {
                // Non-type-7 playback is always switched to looping before it starts.
                loop(true);
                super.playAnimation();
            } catch (Exception e) {
                VADLog.e(TAG, "" + e.getMessage());
            }
        }
    }

    public void playTwistLoopAnimation() {
        if (mType == 7) {
            // Returning early while the animator is running keeps repeated calls from attach or
            // statusChange from stacking a second animator.
            if (mTwistLoopValueAnimator != null && mTwistLoopValueAnimator.isRunning()) {
                return;
            }
            // Progress swings between 0 and 0.15 of the composition: 800ms up, then 800ms back
            // down because of REVERSE, repeating until cancelled, so one full back-and-forth takes
            // 1.6s.
            mTwistLoopValueAnimator = ValueAnimator.ofFloat(0f, 0.15f);
            mTwistLoopValueAnimator.setDuration(800);
            mTwistLoopValueAnimator.setRepeatMode(ValueAnimator.REVERSE);
            mTwistLoopValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mTwistLoopValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The isRunning guard skips updates delivered when the animator is no longer
                    // running, and only Float values are applied as progress.
                    if (animation.isRunning()) {
                        Object animatedValue = animation.getAnimatedValue();
                        if (animatedValue instanceof Float) {
                            setProgress((Float) animatedValue);
                        }
                    }
                }
            });
            mTwistLoopValueAnimator.start();
        }
    }

    public void release() {
        // The shake manager is stopped and dropped first, so later statusChange calls cannot
        // restart it until setShakeManager supplies a new one.
        if (mShakeManager != null) {
            mShakeManager.stop();
            mShakeManager = null;
        }
        cancelTwistLoopAnimation();
        // For types other than 7, this is the call that stops the parent's Lottie playback.
        cancelAnimation();
    }

    @Override
    public void resumeAnimation() {
        super.resumeAnimation();
        // Resuming re-runs statusChange, which restarts the shake manager and twist loop only if
        // the view is visible and the window has focus.
        statusChange(getVisibility(), hasWindowFocus);
    }

    public void resumeTwistLoopAnimation() {
        if (mType == 7 && mTwistLoopValueAnimator != null) {
            mTwistLoopValueAnimator.resume();
        }
    }

    @Override
    public void setAnimation(String animStr) {
        try {
            super.setAnimation(animStr);
        } catch (Exception e) {
            VADLog.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * 从本地文件加载 json 或 zip 格式的 lottie 动画
     *
     * @param filePath 动画文件路径
     * @param typeStr  用于判断文件格式的后缀
     */
    public void setAnimationFromLocal(String filePath, String typeStr) throws FileNotFoundException {
        // Empty arguments or a missing file return silently and leave the current animation
        // unchanged; a typeStr matching neither suffix below does the same.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(typeStr)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (typeStr.endsWith(ByteStringDecoder.decode(new byte[]{}, 136))) {
            // The stream is opened here and passed to the factory together with the file's name; a
            // FileNotFoundException from opening it propagates to the caller.
            setCompositionTask(LottieCompositionFactory.fromJsonInputStream(
                    new FileInputStream(filePath), file.getName()));
        } else if (typeStr.endsWith(StringDecoder.decode(new byte[]{}, 7))) {
            setCompositionTask(LottieCompositionFactory.fromZipStream(
                    new ZipInputStream(new FileInputStream(filePath)), file.getName()));
        }
    }

    // 通过反射调用父类的非公开方法，并把任务写入父类字段
    public void setCompositionTask(LottieTask<LottieComposition> lottieTask) {
        try {
            // Two no-argument parent methods, looked up by decoded name, are invoked on this
            // instance before the new task is attached.
            Method firstMethod = LottieAnimationView.class.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 30));
            firstMethod.setAccessible(true);
            firstMethod.invoke(this);

            Method secondMethod = LottieAnimationView.class.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 34));
            secondMethod.setAccessible(true);
            secondMethod.invoke(this);

            // On success the composition is applied to this view. The failure listener is empty,
            // so a failed load leaves the current animation as it is and logs nothing.
            lottieTask.addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition result) {
                    setComposition(result);
                }
            }).addFailureListener(new LottieListener<Throwable>() {
                @Override
                public void onResult(Throwable result) {

                }
            });
            // The task is stored in a parent field looked up by decoded name; if any reflection
            // step throws, the error is only logged and the task is not stored.
            Field taskField = LottieAnimationView.class.getDeclaredField(StringDecoder.decode(new byte[]{}, 208));
            taskField.setAccessible(true);
            taskField.set(this, lottieTask);
        } catch (Exception e) {
            VADLog.e(TAG, "" + e.getMessage());
        }
    }

    public void setShakeManager(ShakeManager shakeManager) {
        this.mShakeManager = shakeManager;
    }

    /**
     * Playback, pause, resume and cancel all read mType at call time, so the type must be set
     * before those calls for the type-7 path to be used.
     */
    public void setType(int mType) {
        this.mType = mType;
    }

    private ShakeManager mShakeManager;

    public void statusChange(int visible, boolean focus) {
        // Shake detection and the twist loop run only when the window has focus and the given
        // visibility is VISIBLE; any other combination, such as INVISIBLE or GONE, disables and
        // stops both. The twist calls themselves do nothing unless mType is 7.
        if (focus && visible == VISIBLE) {
            if (mShakeManager != null) {
                mShakeManager.setViewEffective(true);
                mShakeManager.start();
            }
            playTwistLoopAnimation();
        } else {
            if (mShakeManager != null) {
                mShakeManager.setViewEffective(false);
                mShakeManager.stop();
            }
            cancelTwistLoopAnimation();
        }
    }

}
