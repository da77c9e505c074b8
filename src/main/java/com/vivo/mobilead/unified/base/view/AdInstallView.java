/*
 * An ad call-to-action button built on a single-line TextView: it reports clicks with touch
 * coordinates, registers itself with AdDownloadManager and runs optional animations.
 * setText(ADItemData) or renderDeployClickView sets the text, colors, background and size from the
 * ad data, and addDownload registers the view; onDetachedFromWindow and clear() remove that
 * registration. Three animations share the view: a text shimmer driven by mValueAnimator and
 * mTranslateX, a breathing scale when mBtnAnim is 1, and a sweeping light bitmap when mBtnAnim is
 * 2. Attach, detach and visibility callbacks start and stop them, and onDraw paints their state.
 * onTouchEvent stores the ACTION_UP coordinates that onClick puts into an Analysis.
 */
package com.vivo.mobilead.unified.base.view;

import strings.codec.runtime.text.decode.StringDecoder;
import strings.codec.runtime.text.decode.ByteStringDecoder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The view registers itself as its own OnClickListener, so a later call to setOnClickListener from
 * outside replaces the ad click path in onClick.
 */
public class AdInstallView extends TextView implements View.OnClickListener {

    //字体大小
    public static final int SMALL = 0;
    public static final int MIDDLE = 1;
    public static final int BIG = 2;
    public static final int BIGGER = 3;

    /**
     * Coordinates of the last ACTION_UP, relative to the view (mX, mY) and to the screen (mRawX,
     * mRawY), truncated to int; onClick reports them.
     */
    public int mX;
    public int mY;
    public int mRawX;
    public int mRawY;

    public OnADWidgetItemClickListener mListener;

    /**
     * Width from onSizeChanged. The gradient spans one width, and mTranslateX wraps at twice this
     * value. While it is 0, the shimmer does not move.
     */
    private int mViewWidth = 0;
    /**
     * Horizontal shift applied to the gradient through mGradientMatrix; it is advanced by mDelta
     * on each repeat of mValueAnimator.
     */
    private int mTranslateX = 0;
    private boolean mAnimating = false;
    private LinearGradient mLinearGradient;
    private int mDelta = 15;
    /**
     * Text color the gradient was built from; onDraw rebuilds the gradient when the current text
     * color differs.
     */
    private int mCurrentColor;
    private ValueAnimator mValueAnimator;
    /**
     * Shimmer requested through startAnimation; onAttachedToWindow and onVisibilityAggregated
     * check it again before restarting.
     */
    private boolean mShouldStart = false;
    private Paint mPaint;
    private float mDownY;
    public ADItemData mAdItemData;
    private String mPkgName;
    private String mDownloadUrl;
    /**
     * Button animation kind: 1 is the breathing scale and 2 is the flash light. -1 and any other
     * value start nothing.
     */
    private int mBtnAnim = -1;
    private Bitmap mLightBitmap;
    /**
     * X position of the light bitmap's right edge, running from 0 to width plus bitmap width.
     */
    private int mLightTranslationX;
    private ValueAnimator mFlashLightAnim;
    private RectF mRoundRectF;
    private Path mRoundPath;
    /**
     * Corner radius passed to the DynamicUtil background drawables; setBtn sets it before the
     * background is built.
     */
    private float mRadius;
    private Matrix mGradientMatrix;
    private ValueAnimator mScaleAnim;

    /**
     * Fallback background that renderView uses when the deploy info has no bgColor.
     */
    private Drawable mDefDrawable;
    private int mMode = SMALL; //按钮类型
    private String mText;
    /**
     * The caller's icon bitmap is kept here; onDraw makes the scaled copy in mCommercialIconBitmap
     * lazily.
     */
    private Bitmap mCommercialIconTempBitmap;
    private Bitmap mCommercialIconBitmap;
    private int mECommercialType = 0;
    private Path mCommercialIconRoundPath;
    private RectF mCommercialIconRoundRectF;
    /**
     * Set when renderDeployClickView finds deploy info. setInstallText then changes only the text
     * and keeps the deploy colors and background.
     */
    private boolean isDeploy;
    private boolean isRefreshECommercial;

    public AdInstallView(Context context) {
        this(context, null);
    }

    public AdInstallView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * When false, a release that moved vertically more than 1 px from the press is cancelled
     * instead of producing a click.
     */
    private boolean mIsScrollClick = true;

    public AdInstallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
        setGravity(Gravity.CENTER);
    }


    /**
     * Registers only when the ad config asks for transDld or the SystemUtils device check is
     * false. Both the download URL and the package must be non-empty, otherwise it returns without
     * registering. mPkgName is assigned before the check, and removeDownload later uses that
     * value.
     */
    public void addDownload(ADItemData adItemData) {
        if (adItemData == null) return;

        AdConfig config = adItemData.getAdConfig();
        if ((config != null && config.isTransDld()) || !SystemUtils.isVivoPhone()) {
            NormalAppInfo downloadInfo = adItemData.getNormalAppInfo();
            if (downloadInfo != null) {
                mDownloadUrl = downloadInfo.getDownloadUrl();
                mPkgName = downloadInfo.getAppPackage();
                if (TextUtils.isEmpty(mDownloadUrl) || TextUtils.isEmpty(mPkgName)) {
                    return;
                }
                AdDownloadManager.from().addDownload(this, adItemData);
            }
        }
    }

    /**
     * Builds a three-stop gradient from the current color, through the same color at alpha
     * MIN_ALPHA, back to the current color, over x = -mViewWidth..0. CLAMP paints the full color
     * outside that span, so the translucent band shows only where the matrix shifts it in.
     * Example: width 200, band centre at -100 plus mTranslateX; at 100 the centre is at x=0, at
     * 300 it is at the right edge, and the modulo keeps the shift in 0..399.
     */
    private void initGradient() {
        mCurrentColor = getCurrentTextColor();
        int red = Color.red(mCurrentColor);
        int green = Color.green(mCurrentColor);
        int blue = Color.blue(mCurrentColor);

        int minus = Color.argb(MIN_ALPHA, red, green, blue);
        mLinearGradient = new LinearGradient(-mViewWidth, 0, 0, 0,
                new int[]{mCurrentColor, minus, mCurrentColor}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
        mGradientMatrix = new Matrix();
    }

    /**
     * Scales the asset by (view height / bitmap height + 0.4). Example: a 100 px tall bitmap on a
     * 50 px tall view gives scale 0.9, so the result is 90 px tall; onDraw offsets it by -20 to
     * centre it vertically. The method needs a laid-out height.
     */
    private void initLightBitmap() {
        Bitmap bitmap = AssetsTool.getBitmap(getContext(), StringDecoder.decode(new byte[]{}, 220));
        int height = getHeight();
        float scale = height / (float) bitmap.getHeight() + 0.4f;
        mLightBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
    }

    /**
     * Duration of one shimmer cycle. The position moves only on each repeat, so the default mDelta
     * of 15 gives roughly 15 px per 50 ms.
     */
    private static final long TIME_INTERNAL = 50;

    private static final int MIN_ALPHA = 120;


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The shimmer resumes only if it was requested. The button animation is tried on every
        // attach because its start methods do nothing while the view is detached.
        if (mShouldStart) {
            startViewAnim();
        }
        startBtnAnim();

    }

    @Override
    public void onClick(View v) {
        Log.i(ByteStringDecoder.decode(new byte[]{}, 126), Log.getStackTraceString(new Throwable()));
        // Nothing happens without a listener. With one, the download registration is refreshed and
        // the click is reported as a button click in area 1, using the coordinates stored by
        // onTouchEvent.
        if (mListener != null) {
            addDownload(mAdItemData);
            Analysis analysis = new Analysis().setRawX(mRawX).setRawY(mRawY).setX(mX).setY(mY)
                    .setBtnClick(true).setBtnClickArea(1).setTriggerAction(Constants.TriggerAction.CLICK);
            mListener.onClick(v, analysis);
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animators but keeps them, then drops the download registration under the last
        // stored package name.
        stopAnim();
        stopBtnAnim();

        AdDownloadManager.from().removeDownload(mPkgName, this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The TextView's own paint is cached so stopAnim and setTextSize can reach it.
        // super.onDraw has already drawn the text, so the shader set below applies from the next
        // frame on.
        mPaint = getPaint();
        if (mShouldStart && (mGradientMatrix != null) && mAnimating) {
            int color = getCurrentTextColor();
            if (mCurrentColor != color) {
                initGradient();
            }
            // Moves the translucent band by mTranslateX; the gradient itself stays fixed in local
            // coordinates.
            mGradientMatrix.setTranslate((mTranslateX), 0);
            mLinearGradient.setLocalMatrix(mGradientMatrix);
            mPaint.setShader(mLinearGradient);
        } else {
            mPaint.setShader(null);
        }

        // The icon is scaled to 59.66 x 41.34 dp only once, while no scaled copy exists. Then both
        // bitmaps are passed to ADECommerceMarkUtils.equalsRecycleBitmap.
        if (mCommercialIconTempBitmap != null && mCommercialIconBitmap == null) {
            mCommercialIconBitmap = ADECommerceMarkUtils.imageScale(mCommercialIconTempBitmap, DensityUtils.dp2px(getContext(), 59.66f), DensityUtils.dp2px(getContext(), 41.34f));
            ADECommerceMarkUtils.equalsRecycleBitmap(mCommercialIconBitmap, mCommercialIconTempBitmap);
        }

        // While the flag is true, this runs on every draw and rescales the icon to the view
        // height. Example: a 41 px tall icon in an 82 px tall view gets scale 2.
        if (isRefreshECommercial && mCommercialIconBitmap != null) {
            float scale = (float) getHeight() / (float) mCommercialIconBitmap.getHeight();
            Bitmap tempBitmap = ADECommerceMarkUtils.imageScale(mCommercialIconBitmap, mCommercialIconBitmap.getWidth() * scale, mCommercialIconBitmap.getHeight() * scale);
            ADECommerceMarkUtils.equalsRecycleBitmap(tempBitmap, mCommercialIconBitmap);
            mCommercialIconBitmap = tempBitmap;
        }
        if (mCommercialIconBitmap != null) {
            // The icon width sets both the draw position (flush with the right edge) and the
            // corner radius (half the width).
            int icoDrawSpace = mCommercialIconBitmap.getWidth();
            if (mCommercialIconRoundRectF == null)
                mCommercialIconRoundRectF = new RectF();
            mCommercialIconRoundRectF.set(0, 0, getWidth(), getHeight());

            if (mCommercialIconRoundPath == null)
                mCommercialIconRoundPath = new Path();

            mCommercialIconRoundPath.reset();
            mCommercialIconRoundPath.addRoundRect(mCommercialIconRoundRectF, (icoDrawSpace >> 1), (icoDrawSpace >> 1), Path.Direction.CW);//生成圆形的path，后两个参数是椭圆的半径，所以一样
            // clipPath has no save or restore around it, so this clip stays in effect and also
            // limits the light bitmap drawn below.
            canvas.clipPath(mCommercialIconRoundPath);

            canvas.drawBitmap(mCommercialIconBitmap, getWidth() - icoDrawSpace, 0, null);
        }
        // The light bitmap is created lazily once the flash animation has started, in case
        // onAnimationStart ran before layout.
        if (mLightBitmap == null && (mFlashLightAnim != null && mFlashLightAnim.isStarted())) {
            initLightBitmap();
        }
        if (mLightBitmap != null) {
            if (mRoundRectF == null)
                mRoundRectF = new RectF();
            mRoundRectF.set(0, 0, getWidth(), getHeight());

            if (mRoundPath == null)
                mRoundPath = new Path();

            mRoundPath.reset();
            // A radius of half the height on both axes gives a pill-shaped clip.
            mRoundPath.addRoundRect(mRoundRectF, getHeight() >> 1, getHeight() >> 1, Path.Direction.CW);//生成圆形的path，后两个参数是椭圆的半径，所以一样
            canvas.clipPath(mRoundPath);

            // Placing the bitmap at mLightTranslationX minus its width puts its right edge at the
            // animated position. The negative y offset centres the taller bitmap vertically.
            canvas.drawBitmap(mLightBitmap, mLightTranslationX - mLightBitmap.getWidth(), -((mLightBitmap.getHeight() - getHeight()) >> 1), null);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient is rebuilt only with a non-zero width and non-empty text; otherwise
        // mViewWidth keeps its previous value.
        if (getMeasuredWidth() > 0 && getText().length() > 0) {
            mViewWidth = getMeasuredWidth();
            initGradient();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i(ByteStringDecoder.decode(new byte[]{}, 25), Log.getStackTraceString(new Throwable()));
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                mRawX = (int) event.getRawX();
                Log.d(StringDecoder.decode(new byte[]{}, 37), mRawX + "");
                mRawY = (int) event.getRawY();
                Log.d(ByteStringDecoder.decode(new byte[]{}, 85), mRawY + "");
                mX = (int) event.getX();
                Log.d(StringDecoder.decode(new byte[]{}, 186), mX + "");
                mY = (int) event.getY();
                Log.d(StringDecoder.decode(new byte[]{}, 244), mY + "");
                // Example: press at y=10.0 and release at y=12.5, so mY becomes 12 and the
                // difference is 2 > 1. With scroll clicks disabled, a copy with ACTION_CANCEL goes
                // to super, which clears the pressed state without firing onClick, and the event
                // is consumed.
                if (Math.abs(mY - mDownY) > 1 && !mIsScrollClick) {
                    Log.d(StringDecoder.decode(new byte[]{}, 102), ByteStringDecoder.decode(new byte[]{}, 189));
                    // The copy is obtained so the original event is left unchanged; it is recycled
                    // once super has handled it.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // The shimmer needs both visibility and a request, while the button animation simply
        // follows visibility.
        if (isVisible && mShouldStart) {
            startViewAnim();
        } else {
            stopAnim();
        }
        if (isVisible) {
            startBtnAnim();
        } else {
            stopBtnAnim();
        }
    }

    /**
     * 清除动画
     */
    private void clearBtnAnim() {
        if (mScaleAnim != null) {
            mScaleAnim.cancel();
            mScaleAnim = null;
        }
        if (mFlashLightAnim != null) {
            mFlashLightAnim.cancel();
            mFlashLightAnim = null;
        }
    }

    public void clear() {
        // Only the button animators are released; the shimmer animator is stopped but kept.
        AdDownloadManager.from().removeDownload(mPkgName, this);
        stopAnim();
        clearBtnAnim();
    }

    /**
     * Rebuilds the gradient on every start. The animator is created once, and its position
     * advances in onAnimationRepeat rather than on updates, so the interpolated 1..100 value is
     * never read.
     */
    private void startViewAnim() {
        initGradient();

        if (mValueAnimator == null) {
            mValueAnimator = ValueAnimator.ofInt(1, 100);
            mValueAnimator.setDuration(TIME_INTERNAL);
            mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    // 移动位置
                    if (mViewWidth != 0) {
                        mTranslateX += mDelta;
                        mTranslateX %= (mViewWidth * 2);
                        invalidate();
                    }
                }
            });
        }

        // The isRunning check keeps repeated calls from restarting the animator or resetting its
        // cycle.
        if (!mValueAnimator.isRunning()) {
            mAnimating = true;
            mValueAnimator.start();
        }
    }

    /**
     * Width, height and text size are in dp and converted here. mRadius must be set before
     * setBtnBackground because the drawable reads it.
     */
    private void setBtn(Context context, float textSize, float w, float h, int maxEm, float radius) {
        if (context == null) return;
        mRadius = radius;

        setBtnBackground();
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxEms(maxEm);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        setWidth(DensityUtils.dip2px(context, w));
        setHeight(DensityUtils.dip2px(context, h));
    }

    /**
     * An explicit button color from the ad data gives a solid drawable. Otherwise a state-list
     * drawable is used, with one color pair when mText equals neither of two decoded labels and
     * another pair when it equals one of them.
     */
    private void setBtnBackground() {
        Drawable drawable = !TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData)) ? DynamicUtil.createDrawableByColor(getContext(), mRadius, AdItemDataUtil.getBtnColor(mAdItemData))
                : ((!StringDecoder.decode(new byte[]{}, 216).equals(mText) && !ByteStringDecoder.decode(new byte[]{}, 16).equals(mText))
                ? DynamicUtil.createStateListDrawable(getContext(), mRadius, ByteStringDecoder.decode(new byte[]{}, 53),
                ByteStringDecoder.decode(new byte[]{}, 239)) : DynamicUtil.createStateListDrawable(getContext(), mRadius, StringDecoder.decode(new byte[]{}, 14),
                StringDecoder.decode(new byte[]{}, 15)));
        setBackground(drawable);
    }

    private void startBreathAnim() {

        // Animating scale on a detached view has no effect, so the animation is not started until
        // attach; onAttachedToWindow calls startBtnAnim again.
        if (!isAttachedToWindow()) return;

        // Scales 1.0 to 0.9 over 1 s and reverses, so one shrink and grow takes 2 s. The pivot is
        // reset to the centre on each update in case the size has changed.
        if (mScaleAnim == null) {
            mScaleAnim = ValueAnimator.ofFloat(1.0f, 0.9f);
            mScaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            mScaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            mScaleAnim.setRepeatMode(ValueAnimator.REVERSE);
            mScaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    setPivotX(getWidth() >> 1);
                    setPivotY(getHeight() >> 1);
                    setScaleX(value);
                    setScaleY(value);
                }
            });
            mScaleAnim.setDuration(1000);
        }
        if (!mScaleAnim.isRunning()) {
            mScaleAnim.start();
            // The scale is set to 0.9 at once after start, so the first frame does not show a jump
            // from the previous scale.
            setScaleX(0.9f);
            setScaleY(0.9f);
        }
    }

    private void startFlashLightAnim() {
        if (!isAttachedToWindow()) return;

        if (mFlashLightAnim == null) {
            // With values 0, 0, 1 and a linear interpolator, the first half of each 2 s cycle
            // stays at 0 (light hidden left of the view) and the second half sweeps it across.
            // Example: width 200 and bitmap 60, fraction 0.75 gives value 0.5 and translate 130,
            // so the bitmap covers x 70..130.
            mFlashLightAnim = ValueAnimator.ofFloat(0, 0, 1.0f);
            mFlashLightAnim.setInterpolator(new LinearInterpolator());
            mFlashLightAnim.setRepeatMode(ValueAnimator.RESTART);
            mFlashLightAnim.setRepeatCount(ValueAnimator.INFINITE);
            mFlashLightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (mLightBitmap != null) {
                        int translate = (int) ((getWidth() + mLightBitmap.getWidth()) * ((float) animation.getAnimatedValue()));
                        // Invalidating only when the int position changes avoids redraws during
                        // the hold phase.
                        if (translate != mLightTranslationX) {
                            mLightTranslationX = translate;
                            invalidate();
                        }
                    }
                }
            });
            mFlashLightAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The bitmap is created at start only if the view is laid out; otherwise
                    // onDraw creates it later.
                    if (mLightBitmap == null && getWidth() > 0) {
                        initLightBitmap();
                    }
                }
            });
            mFlashLightAnim.setDuration(2000);
        }

        if (!mFlashLightAnim.isRunning()) {
            mFlashLightAnim.start();
        }
    }

    private void stopAnim() {
        // This acts only while the animator runs. Clearing mAnimating makes onDraw drop the shader
        // too, so the text returns to its plain color.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mAnimating = false;
            clearAnimation();
            mValueAnimator.cancel();
            if (mPaint != null) {
                mPaint.setShader(null);
            }
        }
    }

    private void stopBreathAnim() {
        // cancel leaves scaleX and scaleY at the last animated value; nothing resets them to 1.
        if (mScaleAnim != null && mScaleAnim.isStarted()) {
            mScaleAnim.cancel();
        }
    }

    private void stopFlashLightAnim() {
        if (mFlashLightAnim != null && mFlashLightAnim.isStarted()) {
            mFlashLightAnim.cancel();
        }
    }

    public void setBtnAnim(int btnAnim) {
        // The old animation is stopped before mBtnAnim changes because stopBtnAnim decides by the
        // current value. With the same value it only restarts, which is a no-op if the animation
        // is already running.
        if (btnAnim != mBtnAnim) {
            stopBtnAnim();
        }
        mBtnAnim = btnAnim;
        startBtnAnim();
    }

    public void startBtnAnim() {
        if (mBtnAnim == 1) {
            startBreathAnim();
        } else if (mBtnAnim == 2) {
            startFlashLightAnim();
        }
    }

    public void stopBtnAnim() {
        if (mBtnAnim == 1) {
            stopBreathAnim();
        } else if (mBtnAnim == 2) {
            stopFlashLightAnim();
        }
    }

    /**
     * The order matters: mAdItemData and mText must be set before setBtnBackground reads them, and
     * isDeploy is reset so that later setInstallText calls restyle the colors.
     */
    public void setText(ADItemData adItemData) {
        if (adItemData == null) return;
        isDeploy = false;
        mAdItemData = adItemData;
        mText = AdItemDataUtil.getBtnText(getContext(), adItemData);
        setTextColor(Color.parseColor(TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData)) && (ByteStringDecoder.decode(new byte[]{}, 212).equals(mText) || StringDecoder.decode(new byte[]{}, 5).equals(mText)) ? ByteStringDecoder.decode(new byte[]{}, 188) : ByteStringDecoder.decode(new byte[]{}, 64)));
        setBtnBackground();
        setText(mText);
        addDownload(mAdItemData);
        setBtnAnim(AdItemDataUtil.getBtnAnim(mAdItemData));
    }

    public void renderDeployClickView(ADItemData mAdItemData, int width, int height, float fontSize, String text, Drawable defDrawable) {
        // The parameter hides the field, so the color test reads this.mAdItemData and the current
        // mText. Defaults are filled only when btnInfo reports isMiss, and renderView runs even
        // when btnInfo is null, which then sets only the text.
        DeployClickBtnInfo.DeployBtnInfo btnInfo = mAdItemData.getDeployClickBtn();
        if (btnInfo != null) {
            isDeploy = true;
            if (btnInfo.isMiss()) {
                btnInfo.setDefault(width, height, fontSize, TextUtils.isEmpty(AdItemDataUtil.getBtnColor(this.mAdItemData)) && (StringDecoder.decode(new byte[]{}, 91).equals(mText) || StringDecoder.decode(new byte[]{}, 101).equals(mText)) ? ByteStringDecoder.decode(new byte[]{}, 39) : ByteStringDecoder.decode(new byte[]{}, 110));
                mDefDrawable = defDrawable;
            }
        }
        renderView(mAdItemData, btnInfo);
    }

    public void renderDeployClickView(ADItemData mAdItemData, int viewSize) {
        DeployClickBtnInfo.DeployBtnInfo btnInfo = mAdItemData.getDeployClickBtn();
        if (btnInfo != null) {
            isDeploy = true;
            if (btnInfo.isMiss()) {
                String btnColor = ByteStringDecoder.decode(new byte[]{}, 147);
                if (TextUtils.isEmpty(AdItemDataUtil.getBtnColor(this.mAdItemData)) && (StringDecoder.decode(new byte[]{}, 34).equals(mText) || ByteStringDecoder.decode(new byte[]{}, 196).equals(mText))) {
                    btnColor = ByteStringDecoder.decode(new byte[]{}, 155);
                }
                // Preset sizes for SMALL, MIDDLE and BIG. Any other viewSize gets the BIGGER
                // preset. Unlike the other overload, renderView runs only when btnInfo exists.
                if (viewSize == SMALL) {
                    btnInfo.setDefault(77, 25, 12, btnColor);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), mAdItemData, AdItemDataUtil.getBtnText(getContext(), mAdItemData), 13);
                } else if (viewSize == MIDDLE) {
                    btnInfo.setDefault(103, 33, 15, btnColor);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), mAdItemData, AdItemDataUtil.getBtnText(getContext(), mAdItemData), 16);
                } else if (viewSize == BIG) {
                    btnInfo.setDefault(133, 33, 17, btnColor);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), mAdItemData, AdItemDataUtil.getBtnText(getContext(), mAdItemData), 30);
                } else {
                    btnInfo.setDefault(206, 41, 18, btnColor);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), mAdItemData, AdItemDataUtil.getBtnText(getContext(), mAdItemData), 30);
                }
            }
            renderView(mAdItemData, btnInfo);
        }
    }

    /**
     * Falls back to the plain button text when the deploy text is empty. Existing layout params
     * are resized in place, and the CENTER_IN_PARENT rule is added only for RelativeLayout params;
     * new RelativeLayout params are created when there are none.
     */
    private void renderView(ADItemData mAdItemData, DeployClickBtnInfo.DeployBtnInfo btnInfo) {
        String text = AdItemDataUtil.getDeployText(getContext(), mAdItemData, btnInfo);
        setText(TextUtils.isEmpty(text) ? AdItemDataUtil.getBtnText(getContext(), mAdItemData) : text);
        if (btnInfo != null) {
            int width = btnInfo.getWidth(getContext());
            int height = btnInfo.getHeight(getContext());
            if (getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    setLayoutParams(params);
                }
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                setLayoutParams(params);
            }
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, btnInfo.getFontSize());
            setTextColor(ColorUtil.parseColor(btnInfo.getFontColor()));
            String bgColor = btnInfo.getBgColor();
            // mDefDrawable is set only on the isMiss paths, so it may be null here, which clears
            // the background.
            if (TextUtils.isEmpty(bgColor)) {
                setBackground(mDefDrawable);
            } else {
                setBackground(DynamicUtil.createDrawableByColor(getContext(), mRadius, bgColor));
            }
        }
    }

    /**
     * Read by onTouchEvent on ACTION_UP.
     */
    public void setScrollClcikEnable(boolean isScrollClick) {
        mIsScrollClick = isScrollClick;
    }

    public void setOnAWClickListener(OnADWidgetItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Pixels the shimmer moves per 50 ms repeat; it takes effect on the next repeat.
     */
    public void setDelta(int pixels) {
        mDelta = pixels;
    }

    /**
     * 根据 mText 设置背景颜色和字体颜色
     */
    public void setInstallText(String text) {
        mText = text;
        // In deploy mode the deploy colors are kept and only the text changes.
        if (isDeploy) {
            setText(text);
        } else {
            String color = StringDecoder.decode(new byte[]{}, 57);
            if (!ByteStringDecoder.decode(new byte[]{}, 155).equals(text) && !ByteStringDecoder.decode(new byte[]{}, 120).equals(text)) {
                color = StringDecoder.decode(new byte[]{}, 129);
            }
            setTextColor(Color.parseColor(color));
            setBtnBackground();
            setText(text);
        }

        // The shimmer runs only when the text equals one decoded label; any other text stops it.
        if (ByteStringDecoder.decode(new byte[]{}, 115).equals(text)) {
            startAnimation(true);
        } else {
            startAnimation(false);
        }
    }

    public void startAnimation(boolean start) {
        // Stored so attach and visibility callbacks can restore the shimmer later.
        mShouldStart = start;
        if (mShouldStart) {
            startViewAnim();
        } else {
            stopAnim();
        }
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        // mPaint stays null until the first onDraw, so before then only the TextView's own sizing
        // applies.
        if (mPaint != null) {
            mPaint.setTextSize(DensityUtils.dip2px(getContext(), size));
            invalidate();
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (mPaint != null) {
            mPaint.setTextSize(DensityUtils.dip2px(getContext(), size));
            invalidate();
        }
    }

    public void setECommercialType(int eCommercialType, Bitmap eCommercialIconBitmap) {
        mECommercialType = eCommercialType;
        // A type of 0 leaves any previous icon in place. onDraw scales the icon only while no
        // scaled copy exists.
        if (mECommercialType != 0) {
            mCommercialIconTempBitmap = eCommercialIconBitmap;
        }
    }

    public void setRefreshECommercial(boolean refreshECommercial) {
        isRefreshECommercial = refreshECommercial;
    }

    public void setBtnSmall() {
        // The mode is stored for getMode. Sizes are in dp, with 4 ems as the width limit and 13 as
        // the corner radius.
        mMode = SMALL;
        setBtn(this.getContext(), 12, 77.33f, 25.67f, 4, 13);

        //上面这行是设置字体大小和控件宽高
    }


    public void setBtnMiddle() {
        mMode = MIDDLE;
        setBtn(this.getContext(), 15, 103.33f, 33.33f, 4, 16.67f);
        //上面这行是设置字体大小和控件宽高
    }

    public void setBtnBig() {
        mMode = BIG;
        setBtn(this.getContext(), 17, 133.33f, 33.33f, 4, 30);
        //上面这行是设置字体大小和控件宽高
    }

    public void setBtnBigger() {
        mMode = BIGGER;
        // The largest preset allows 8 ems instead of 4.
        setBtn(this.getContext(), 18, 206.67f, 41.33f, 8, 30);
        //上面这行是设置字体大小和控件宽高
    }


    public int getMode() {
        return mMode;
    }
}
