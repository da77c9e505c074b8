package com.vivo.ad.view;

import strings.protect.runtime.codec.decoder.StringCodec;
import strings.protect.runtime.codec.decoder.StringDecoder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;

import com.vivo.ad.view.util.RoundViewDelegate;
import com.vivo.mobilead.unified.base.annotation.RequiresApi;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/**
 * gif加载
 *
 */
public class GifView extends RoundImageView {
    public static final String TAG = null;

    /**
     * The gif file to be displayed by this view.
     *
     */
    private File mGifFile;

    /**
     * Paint used to draw on the view.
     */
    private Paint mPaint;

    /**
     * The overlay color for a round GIF.
     */
    private int mGifRoundWithOverlayColor = Color.TRANSPARENT;

    /**
     * Layout dimensions and location.
     */
    private float mLeft;
    private float mTop;
    private float mScaleFactor;
    private int mMeasuredWidth;
    private int mMeasuredHeight;

    /**
     * Whether the GIF animation is paused. If true, the view keeps
     * drawing the current frame without advancing the animation.
     */
    private volatile boolean mPause;

    /**
     * Time, in milliseconds of when the gif started animating.
     */
    private long mMovieStart;
    private int mCurrentAnimationTime;

    /**
     * Represents the GIF decoded as a Movie. Only used below Android P.
     */
    private Movie mMovie;

    /**
     * True if the view is currently visible. The movie is only
     * invalidated while the view is visible.
     */
    private boolean mVisible;

    private boolean mAboveP;
    private byte[] mGifData;
    private Path mPath;
    private float[] mCorners;
    private volatile int mLastWidth = 0;
    private volatile int mLastHeight = 0;
    private volatile AnimatedImageDrawable mAnimatedImageDrawable;
    private boolean mReflection;
    private RoundViewDelegate mRoundViewDelegate;

    /**
     * Constructor supports creating GIFView from java code.
     *
     * @param context The application's context.
     * @param radius  The corner radius; 0 for no rounded corners.
     */
    public GifView(Context context, int radius) {
        super(context, radius);
        if (radius != 0) {
            mCorners = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        }
        init(context);
    }

    private void addRoundRectPath(int width, int height) {
        mPath.reset();
        RectF rect = new RectF(0, 0, width, height);
        mPath.addRoundRect(rect, mCorners, Path.Direction.CCW);
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private ImageDecoder.Source createSource(byte[] gifData, File gifFile) {
        try {
            return ImageDecoder.createSource(gifFile);
        } catch (Throwable e) {
            return null;
        }
    }

    private Movie decodeByteArray(byte[] gifData) {
        try {
            return Movie.decodeByteArray(gifData, 0, gifData.length);
        } catch (Throwable e) {
            return null;
        }
    }

    @TargetApi(28)
    private AnimatedImageDrawable decodeDrawable(byte[] gifData, File gifFile) {
        ImageDecoder.Source source = null;
        if (mReflection) {
            try {
                String str = StringDecoder.decode(new byte[]{}, 102);
                Method method = ImageDecoder.class.getMethod(str, Resources.class, InputStream.class);
                source = (ImageDecoder.Source) method.invoke(null, getResources(), new ByteArrayInputStream(gifData));
            } catch (Throwable e) {
            }
        }
        if (source == null) {
            source = createSource(gifData, gifFile);
        }
        return decodeDrawable(source);
    }

    /**
     * Draws a frame of the GIF
     *
     * @param canvas the canvas on which to draw the frame
     */
    private void drawMovieFrame(Canvas canvas) {
        if (mMovie != null) {
            mMovie.setTime(mCurrentAnimationTime);
            canvas.save();
            canvas.scale(mScaleFactor, mScaleFactor);
            mMovie.draw(canvas, mLeft / mScaleFactor, mTop / mScaleFactor);
            canvas.restore();
        }
    }

    private void drawRound(Canvas canvas) {
    }

    private int getPaintColor(ViewParent parent) {
        int color;
        if (parent == null) return Color.TRANSPARENT;
        if (parent instanceof View) {
            View view = (View) parent;
            color = getViewBackgroundColor(view);
            if (color != Color.TRANSPARENT) {
                return color;
            }
            parent = view.getParent();
            color = getPaintColor(parent);
        } else {
            color = Color.TRANSPARENT;
        }
        return color;
    }

    private int getViewBackgroundColor(View view) {
        Drawable viewBackground = view.getBackground();
        if (viewBackground != null) {
            Class clz = viewBackground.getClass();
            if (clz == null) return Color.TRANSPARENT;
            try {
                Field field = clz.getDeclaredField(StringCodec.decode(new byte[]{}, 132));
                field.setAccessible(true);
                Object gradientState = field.get(viewBackground);
                field = gradientState.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, 203));
                field.setAccessible(true);
                return (Integer) field.get(gradientState);
            } catch (Exception e) {
                VADLog.w(StringCodec.decode(new byte[]{}, 17), StringCodec.decode(new byte[]{}, 216) + e.getMessage());
            }
        }
        return Color.TRANSPARENT;
    }

    /**
     * Initialize the gif view's paint color from the background color
     * of its ancestors, falling back to the theme's background color.
     */
    private void initPaintColor() {
        int color = getPaintColor(getParent());
        if (color == Color.TRANSPARENT) {
            TypedArray array = getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
            color = array.getColor(0, Color.TRANSPARENT);
            array.recycle();
        }
        mPaint.setColor(color);
    }

    /**
     * Causes the view to be redrawn.
     */
    private void invalidateMovie() {
        if (mMovie == null || mAboveP) return;
        if (mVisible) {
            if (Build.VERSION.SDK_INT >= 16) {
                // Invalidate on the next animation frame.
                postInvalidateOnAnimation();
            } else {
                // Fallback to simple invalidation.
                invalidate();
            }
        }
    }

    /**
     * Calculates the current time the animation should be at.
     */
    private void updateAnimationTime() {
        if (mMovie == null) return;
        long now = android.os.SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration();
        if (duration == 0) {
            duration = 1000;
        }
        mCurrentAnimationTime = (int) ((now - mMovieStart) % duration);
    }

    public void decode(byte[] gifData, File gifFile) {
        mGifData = gifData;
        mGifFile = gifFile;
        if (gifData == null && gifFile == null) {
            return;
        }
        if (!mAboveP) {
            mMovie = decodeByteArray(gifData);
            setGif(true);
            if (!mAboveP) {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
            requestLayout();
            invalidateMovie();
        } else {
            // a new GIF of the same size is decoded again at the next layout
            mLastWidth = 0;
            requestLayout();
            invalidateMovie();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            if (mCorners == null) {
                super.draw(canvas);
                return;
            }
            if (getDrawable() == null && getBackground() == null && mMovie == null && mAboveP) {
                super.draw(canvas);
                return;
            }
            if (canvas.isHardwareAccelerated() && Build.VERSION.SDK_INT < 18) {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
            // 圆形裁切
            float[] mCorners = this.mCorners;
            mRoundViewDelegate.canvasSetLayer(canvas, mCorners);
            super.draw(canvas);
            canvas.restore();
        } catch (Exception e) {
        }
    }

    public void init(Context context) {
        mPath = new Path();
        mPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mAboveP = Build.VERSION.SDK_INT >= 28;
        mReflection = false;
        mVisible = true;
        mRoundViewDelegate = new RoundViewDelegate(this, context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mMovie == null || mAboveP) {
            super.onDraw(canvas);
            drawRound(canvas);
            return;
        }
        try {
            if (mPause) {
                drawMovieFrame(canvas);
                drawRound(canvas);
            } else {
                updateAnimationTime();
                drawMovieFrame(canvas);
                drawRound(canvas);
                invalidateMovie();
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        if (mMovie != null && !mAboveP) {
            mLeft = (width - mMeasuredWidth) / 2.0f;
            mTop = (height - mMeasuredHeight) / 2.0f;
        } else if (mGifFile != null && mAboveP && (mLastWidth != width || mLastHeight != height)) {
            mLastWidth = width;
            mLastHeight = height;
            if (mAnimatedImageDrawable != null) {
                try {
                    mAnimatedImageDrawable.stop();
                } catch (Exception e) {
                    VADLog.w(StringDecoder.decode(new byte[]{}, 255), StringCodec.decode(new byte[]{}, 191) + e.getMessage());
                }
            }
            // 只要走到这里就异步加载
            WorkerThread.submitOnExecutor(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    try {
                        mAnimatedImageDrawable = decodeDrawable(mGifData, mGifFile);
                        final AnimatedImageDrawable animatedImageDrawable = mAnimatedImageDrawable;
                        post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (Build.VERSION.SDK_INT >= 28) {
                                    setImageDrawable(animatedImageDrawable);
                                }
                                if (animatedImageDrawable != null && !mPause) {
                                    animatedImageDrawable.start();
                                }
                                setGif(true);
                            }
                        });
                    } catch (Exception e) {
                        VADLog.w(StringDecoder.decode(new byte[]{}, 40), StringCodec.decode(new byte[]{}, 119) + e.getMessage());
                    }
                    return null;
                }
            });
        }
        mRoundViewDelegate.roundRectSet(getWidth(), getHeight());
        mVisible = getVisibility() == VISIBLE;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAboveP || mMovie == null) {
            return;
        }
        final int movieWidth = mMovie.width();
        final int movieHeight = mMovie.height();
        float maxScaleX = 1f;
        float maxScaleY = 1f;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            final int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (movieWidth > maximumWidth) {
                maxScaleX = (float) movieWidth / (float) maximumWidth;
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            final int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
            if (movieHeight > maximumHeight) {
                maxScaleY = (float) movieHeight / (float) maximumHeight;
            }
        }
        mScaleFactor = 1.0f / Math.max(maxScaleX, maxScaleY);
        mMeasuredWidth = (int) (movieWidth * mScaleFactor);
        mMeasuredHeight = (int) (movieHeight * mScaleFactor);
        setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
    }

    @Override
    @SuppressLint("NewApi")
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (mMovie == null) return;
        mVisible = screenState == SCREEN_STATE_ON;
        invalidateMovie();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPaint.setColor(mGifRoundWithOverlayColor);
        addRoundRectPath(w, h);
    }

    @Override
    @SuppressLint("NewApi")
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mMovie == null) return;
        mVisible = visibility == VISIBLE;
        invalidateMovie();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (mMovie == null) return;
        mVisible = visibility == VISIBLE;
        invalidateMovie();
    }

    /**
     * Sets the overlay color for this view when it is displaying a round GIF.
     * The color is applied to the paint when the view size changes.
     */
    public void setGifRoundWithOverlayColor(int color) {
        mGifRoundWithOverlayColor = color;
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private AnimatedImageDrawable decodeDrawable(ImageDecoder.Source source) {
        try {
            ImageDecoder.OnHeaderDecodedListener onHeaderDecodedListener = new ImageDecoder.OnHeaderDecodedListener() {
                @Override
                public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
                    if (mLastWidth > 0 && mLastHeight > 0) {
                        if (decoder != null) {
                            decoder.setTargetSize(mLastWidth, mLastHeight);
                        }
                    }
                }
            };
            Drawable drawable = ImageDecoder.decodeDrawable(source, onHeaderDecodedListener);
            if (drawable instanceof AnimatedImageDrawable) {
                return (AnimatedImageDrawable) drawable;
            }
        } catch (Throwable e) {
        }
        return null;
    }

}
