/*
 * Builds a landscape video end screen in code. It has a center-cropped background image filling
 * the view, a 313 dp wide panel on the right, and a close label at the top right. The panel holds
 * a VideoEndView with an EndingElementView2 at its bottom. Most interface setters forward straight
 * to the VideoEndView, so the class mostly styles that view in initView and routes data and clicks
 * to it. onTouchEvent records the last ACTION_UP coordinates, which the background click handler
 * from setBgClick packs into the Analysis it reports. showFeedbackLogo adds a feedback view at the
 * top left.
 */
package com.vivo.ad.video.video;

import obfuscation.strings.runtime.codec.decoder.ByteStringDecoder;
import obfuscation.strings.runtime.codec.decoder.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView2;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

/**
 * @Description: 横版视频结束页
 */
public class LandscapeFullEndView extends RelativeLayout implements IFullEndView, S3View {

    /**
     * Sizes are in dp. Those handed to VideoEndView for tops, install size and padding go through
     * dip2px first, while the title, description and download text sizes and the star size are
     * passed as raw numbers.
     */
    private static final int CLOSE_TEXT_SIZE = 18;
    private static final int STAR_WIDTH = 13;
    private static final int STAR_HEIGHT = 14;
    private static final int TITLE_TOP = 12;
    private static final int DESC_TOP = 4;
    private static final int SCORE_TOP = 27;
    private static final int TITLE_TEXT_SIZE = 20;
    private static final int DESC_TEXT_SIZE = 14;
    private static final int DOWNLOAD_TEXT_SIZE = 13;
    private static final int INSTALL_TOP = 15;
    private static final int INSTALL_WIDTH = 167;
    private static final int INSTALL_HEIGHT = 33;
    private static final int PADDING = 34;
    private static final int VIDEO_VIEW_WIDTH = 313;

    private static final int CLOSE_PADDING_HORIZONAL = 16;
    private static final int CLOSE_PADDING_VERTICAL = 7;
    private static final int CLOSE_MARGIN = 15;
    private static final int CLOSE_RADIUS = 18;
    private static final String TITLE_TEXT_COLOR = null;
    private static final String DESC_TEXT_COLOR = null;
    private static final String DOWNLOAD_TEXT_COLOR = null;
    private static final String CLOSE_BG_COLOR = null;

    /**
     * Right-side container holding mVideoEndView and endingElementView; initView adds it 313 dp
     * wide, full height, aligned to the right edge.
     */
    private RelativeLayout mRlVideoEndView;
    private VideoEndView mVideoEndView;
    private ImageView mIvBg;
    private TextView mCloseView;
    private EndingElementView2 endingElementView;
    private String stringFieldC = ByteStringDecoder.decode(new byte[]{}, 134);
    private String stringFieldD = StringDecoder.decode(new byte[]{}, 218);
    private String stringFieldE = StringDecoder.decode(new byte[]{}, 94);

    /**
     * Coordinates from the last ACTION_UP: x and y are relative to this view, rawX and rawY to the
     * screen. They stay 0 until a touch ends, so a click fired without a touch reports zeros.
     */
    private int rawX;
    private int rawY;
    private int x;
    private int y;

    /**
     * Holds the view most recently added by showFeedbackLogo; a new call replaces this reference
     * while earlier views stay attached.
     */
    private UnifiedFeedBackView feedBackView;

    public LandscapeFullEndView(Context context) {
        this(context, null);
    }

    public LandscapeFullEndView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LandscapeFullEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The background is added first so it draws underneath, then the right panel, then the close
     * label last so it draws on top; RelativeLayout draws later children over earlier ones.
     */
    private void initView(final Context context) {
        mIvBg = new ImageView(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mIvBg.setLayoutParams(params);
        mIvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mRlVideoEndView = new RelativeLayout(context);
        mVideoEndView = new VideoEndView(context);
        // The VideoEndView is fully styled through its setters before it is added to the panel.
        mVideoEndView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 98)));
        mVideoEndView.setTitleTextSize(TITLE_TEXT_SIZE);
        mVideoEndView.setTitleTextColor(ByteStringDecoder.decode(new byte[]{}, 214));
        mVideoEndView.setTitleTop(DensityUtils.dip2px(context, TITLE_TOP));
        mVideoEndView.setDescTextSize(DESC_TEXT_SIZE);
        mVideoEndView.setDescTextColor(ByteStringDecoder.decode(new byte[]{}, 149));
        mVideoEndView.setDescTop(DensityUtils.dip2px(context, DESC_TOP));
        mVideoEndView.setDownloadCountTextSize(DOWNLOAD_TEXT_SIZE);
        mVideoEndView.setDownloadTextColor(ByteStringDecoder.decode(new byte[]{}, 222));
        mVideoEndView.setAppSizeTextColor(StringDecoder.decode(new byte[]{}, 51));

        // Optional download icon: if the asset is missing, setDownloadIcon is not called. Bounds
        // use the drawable's minimum width and intrinsic height passed through dip2px.
        Drawable starBitmap = AssetsTool.getDrawable(context, ByteStringDecoder.decode(new byte[]{}, 68));
        if (starBitmap != null) {
            starBitmap.setBounds(0, 0, DensityUtils.dip2px(context, starBitmap.getMinimumWidth()), DensityUtils.dip2px(context, starBitmap.getIntrinsicHeight()));
            mVideoEndView.setDownloadIcon(starBitmap);
        }
        mVideoEndView.setStarSize(STAR_WIDTH, STAR_HEIGHT);
        mVideoEndView.setScoreTop(DensityUtils.dip2px(context, SCORE_TOP));
        mVideoEndView.setInstallTop(DensityUtils.dip2px(context, INSTALL_TOP));
        mVideoEndView.setInstallSize(DensityUtils.dip2px(context, INSTALL_WIDTH), DensityUtils.dip2px(context, INSTALL_HEIGHT));
        mVideoEndView.setPadding(DensityUtils.dip2px(context, PADDING), 0, DensityUtils.dip2px(context, PADDING), 0);
        // The VideoEndView takes the panel's full height and the same 313 dp width as the panel.
        LayoutParams videoParams = new LayoutParams(DensityUtils.dip2px(context, VIDEO_VIEW_WIDTH), ViewGroup.LayoutParams.MATCH_PARENT);
        mRlVideoEndView.addView(mVideoEndView, videoParams);

        mCloseView = new TextView(getContext());
        mCloseView.setBackground(DynamicUtil.getDynamicDrawable(context, CLOSE_RADIUS, ByteStringDecoder.decode(new byte[]{}, 150)));
        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CLOSE_TEXT_SIZE);
        mCloseView.setPadding(
                DensityUtils.dip2px(context, CLOSE_PADDING_HORIZONAL),
                DensityUtils.dip2px(context, CLOSE_PADDING_VERTICAL),
                DensityUtils.dip2px(context, CLOSE_PADDING_HORIZONAL),
                DensityUtils.dip2px(context, CLOSE_PADDING_VERTICAL)
        );
        mCloseView.setTextColor(Color.WHITE);
        mCloseView.setText(ByteStringDecoder.decode(new byte[]{}, 113));
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the top-right corner with 15 dp top and right margins.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.rightMargin = closeParams.topMargin = DensityUtils.dip2px(context, 15);
        mCloseView.setLayoutParams(closeParams);
        endingElementView = new EndingElementView2(context);
        LayoutParams params2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sits at the bottom center of the right panel, 37.33 dp from each side and 23 dp above
        // the bottom. It is added after the VideoEndView, so it draws over it.
        params2.leftMargin = params2.rightMargin = DensityUtils.dip2px(context, 37.33f);
        params2.bottomMargin = DensityUtils.dip2px(context, 23);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRlVideoEndView.addView(endingElementView, params2);
        addView(mIvBg);
        // Aligned to the right edge, so the background image stays visible on the left of the
        // panel.
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dip2px(context, VIDEO_VIEW_WIDTH), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(mRlVideoEndView, layoutParams);
        addView(mCloseView);
    }

    @Override
    public void setBgClick(final OnADWidgetItemClickListener onViewClickListener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analysis mAnalysis = new Analysis();
                try {
                    mAnalysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                            .setArea(NativeManager.from().getArea(v)).setStoreParam(NativeManager.from().handlerJump(v));
                } catch (Throwable t) {
                }
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(v, mAnalysis);
                }
            }
        });

        if (mVideoEndView != null) {
            mVideoEndView.setIconClick(onViewClickListener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is recorded, and it is stored before super.onTouchEvent, which is where
        // the click that reads these fields is triggered.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x = (int) event.getX();
            y = (int) event.getY();
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setVideoEndViewECommerce(ADItemData itemData, String downloadCount) {
        mVideoEndView.setVideoEndViewECommerce(itemData, downloadCount,false);
    }
    @Override
    public void setCloseClick(OnClickListener onCloseClickListener) {
        mCloseView.setOnClickListener(onCloseClickListener);
    }
    @Override
    public void setBtnClick(OnADWidgetItemClickListener onBtnClickListener) {
        mVideoEndView.setBtnClick(onBtnClickListener);
    }

    @Override
    public void setBg(Bitmap bg) {
        mIvBg.setImageBitmap(bg);
    }

    @Override
    public void setTitle(String text) {
        mVideoEndView.setTitle(text);
    }

    @Override
    public void setDesc(String desc) {
        mVideoEndView.setDesc(desc);
    }

    @Override
    public void setDownloadCount(String downloadCount) {
        mVideoEndView.setDownloadCount(downloadCount);
    }

    @Override
    public void setIcon(Bitmap icon) {
        mVideoEndView.setIcon(icon);
    }

    @Override
    public void setIconGif(byte[] gifArray, File gifFile) {
        mVideoEndView.setIconGif(gifArray, gifFile);
    }

    @Override
    public void setScore(float score) {
        mVideoEndView.setScore(score);
    }

    @Override
    public void setAppSize(long appSize) {
        mVideoEndView.setAppSize(appSize);
    }

    @Override
    public void setBtnText(ADItemData itemData) {
        mVideoEndView.setBtnText(itemData);
    }

    /**
     * Data goes to the bottom element view, not the VideoEndView; the null check guards that call.
     */
    @Override
    public void setAppElement(ADItemData itemData, boolean isVideo, String downloadCount) {
        if (endingElementView != null) {
            endingElementView.setDataBg(itemData, isVideo, downloadCount);
        }
    }

    @Override
    public void setScoreState(boolean flag) {
        // Forwards the flag to the VideoEndView's score-row visibility.
        mVideoEndView.setLlScoreState(flag);
    }

    @Override
    public void setAdTag(String stringFieldA, String stringFieldB, String stringFieldC) {
        // Every call adds another feedback view through showFeedbackLogo.
        showFeedbackLogo(stringFieldA, stringFieldB, stringFieldC);
    }

    @Override
    public View getView() {
        // Returns this view itself, so callers can attach it to their hierarchy.
        return this;
    }

    /**
     * 广告标识
     */
    public void showFeedbackLogo(String stringFieldA, String stringFieldB, String stringFieldC) {
        // Builds the simple feedback view from the three strings and pins it top-left with 20 dp
        // margins. It is added last, so it draws over the background and the right panel. Nothing
        // is removed first, so repeated calls stack views.
        feedBackView = new UnifiedFeedBackView.BuilderNewFeedBack(getContext(), stringFieldA, stringFieldB, stringFieldC).getSimpleView();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.topMargin = layoutParams.leftMargin = DensityUtils.dip2px(getContext(), 20);
        addView(feedBackView, layoutParams);
    }
}
