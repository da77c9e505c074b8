/*
 * A black end card built on a RelativeLayout, with a centre-cropped background image, an ad tag at
 * top left, a close label at top right, a VideoEndView in dialog mode in the middle and an
 * EndingElementView pinned to the bottom. initView builds and adds every child once, and the order
 * of adding decides what draws on top. Most setters pass their values straight to the
 * VideoEndView, the tag or the ending view. Touches on the layout itself store the lift
 * coordinates, so the background click installed by setBgClick can report them in an Analysis.
 */
package com.vivo.ad.video.video;

import stringguard.core.internal.codec.decoder.StringDecoder;
import stringguard.core.internal.codec.decoder.ByteStringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.ADTagView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

public class DialogEndView extends RelativeLayout implements IFullEndView, S3View {
    private static final String AD_TAG_BG_COLOR = null;
    private static final int AD_TAG_MARGIN = 20;
    private static final int AD_TAG_PADDING = 5;
    private static final String CLOSE_BG_COLOR = null;
    private static final int CLOSE_MARGIN = 15;
    private static final int CLOSE_PADDING_HORIZONAL = 16;
    private static final int CLOSE_PADDING_VERTICAL = 7;
    private static final int CLOSE_RADIUS = 18;
    private static final int CLOSE_TEXT_SIZE = 18;
    private static final int VIDEO_VIEW_MARGIN = 16;
    private static final int VIDEO_VIEW_WIDTH = 328;
    private String adLabelText = ByteStringDecoder.decode(new byte[0], 62);
    private ADTagView mAdTagView;
    private TextView mCloseView;
    private String descriptionText = ByteStringDecoder.decode(new byte[0], 165);
    private EndingElementView endingElementView;
    private String footerText = ByteStringDecoder.decode(new byte[0], 31);
    private ImageView mIvBg;
    /**
     * Coordinates of the last finger lift on the layout itself, written by onTouchEvent and read
     * when the background click fires; they stay 0 until the first lift.
     */
    private int rawX;
    private int rawY;
    private VideoEndView mVideoEndView;
    private int x;
    private int y;

    public DialogEndView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DialogEndView(Context context) {
        this(context, null);
    }

    private void initView() {
        // -16777216 is 0xFF000000, opaque black, which shows wherever the background image does
        // not cover the layout.
        setBackgroundColor(-16777216);
        this.mCloseView = new TextView(getContext());
        this.mCloseView.setBackground(DynamicUtil.getDynamicDrawable(getContext(), 18.0f, ByteStringDecoder.decode(new byte[0], 171)));
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the close text is 18 dp; the colour -1 below
        // is opaque white.
        this.mCloseView.setTextSize(1, 18.0f);
        this.mCloseView.setPadding(DensityUtils.dip2px(getContext(), 16.0f), DensityUtils.dip2px(getContext(), 7.0f), DensityUtils.dip2px(getContext(), 16.0f), DensityUtils.dip2px(getContext(), 7.0f));
        this.mCloseView.setTextColor(-1);
        this.mCloseView.setText(StringDecoder.decode(new byte[0], 217));
        // -2 is WRAP_CONTENT, and rules 11 and 10 are ALIGN_PARENT_RIGHT and ALIGN_PARENT_TOP, so
        // with 15 dp margins the label sits in the top right corner.
        LayoutParams closeLayoutParams = new LayoutParams(-2, -2);
        closeLayoutParams.addRule(11);
        closeLayoutParams.addRule(10);
        closeLayoutParams.rightMargin = DensityUtils.dip2px(getContext(), 15.0f);
        closeLayoutParams.topMargin = DensityUtils.dip2px(getContext(), 15.0f);
        this.mCloseView.setLayoutParams(closeLayoutParams);
        this.mAdTagView = new ADTagView(getContext());
        // All eight radii are zero, so the tag has square corners; its text is size 10 in white
        // (-1).
        this.mAdTagView.setTagBackground(Color.parseColor(ByteStringDecoder.decode(new byte[0], 97)), new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f});
        this.mAdTagView.setTextStyle(10, -1);
        LayoutParams adTagParams = new LayoutParams(-2, -2);
        // Rules 10 and 9 are ALIGN_PARENT_TOP and ALIGN_PARENT_LEFT, which place the tag 20 dp in
        // from the top left corner.
        adTagParams.addRule(10);
        adTagParams.addRule(9);
        adTagParams.leftMargin = DensityUtils.dip2px(getContext(), 20.0f);
        adTagParams.topMargin = DensityUtils.dip2px(getContext(), 20.0f);
        this.mVideoEndView = new VideoEndView(getContext());
        // Dialog mode starts with the score row hidden; setScoreState can show it again later.
        this.mVideoEndView.setIsDialog(true);
        this.mVideoEndView.setLlScoreState(false);
        this.mIvBg = new ImageView(getContext());
        // -1 is MATCH_PARENT, so the background fills the layout and the card spans the width at
        // its own height, centred by rule 13 (CENTER_IN_PARENT).
        LayoutParams imageParams = new LayoutParams(-1, -1);
        LayoutParams videoEndViewParams = new LayoutParams(-1, -2);
        videoEndViewParams.addRule(13);
        // Orientation is read only here, at construction. In landscape the card is fixed at 328 dp
        // wide. In portrait it spans the width less 16 dp on each side, and the background image
        // shrinks to its own height, still centred.
        if (isLandscape()) {
            videoEndViewParams.width = DensityUtils.dip2px(getContext(), 328.0f);
        } else {
            videoEndViewParams.setMargins(DensityUtils.dip2px(getContext(), 16.0f), 0, DensityUtils.dip2px(getContext(), 16.0f), 0);
            imageParams.height = -2;
        }
        imageParams.addRule(13);
        this.mIvBg.setLayoutParams(imageParams);
        this.mIvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.endingElementView = new EndingElementView(getContext());
        LayoutParams endingParams = new LayoutParams(-1, -2);
        // The 23 dp margin applies left, right and bottom, and rules 12 and 14 are
        // ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL.
        int marginValue = DensityUtils.dip2px(getContext(), 23.0f);
        endingParams.leftMargin = marginValue;
        endingParams.rightMargin = marginValue;
        endingParams.bottomMargin = marginValue;
        endingParams.addRule(12);
        endingParams.addRule(14);
        // Children added later draw on top, so the image goes first to stay behind everything
        // else. The close label is added without params, so it keeps the ones set on it earlier.
        addView(this.mIvBg);
        addView(this.mAdTagView, adTagParams);
        addView(this.mCloseView);
        addView(this.mVideoEndView, videoEndViewParams);
        addView(this.endingElementView, endingParams);
    }

    private boolean isLandscape() {
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        return getContext().getResources().getConfiguration().orientation == 2;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Action 1 is ACTION_UP; the lift point is stored before super handles the event, and that
        // is where the click that reads it gets triggered.
        if (1 == event.getAction()) {
            this.x = (int) event.getX();
            this.y = (int) event.getY();
            this.rawX = (int) event.getRawX();
            this.rawY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    public View getView() {
        return this;
    }

    public void setAdTag(String logo, String label, String tagColor) {
        // The logo string is used to fetch a bitmap from MaterialHelper, which is passed on with
        // the label and colour.
        Bitmap bmp = MaterialHelper.from().getBitmap(logo);
        this.mAdTagView.setNewTagData(bmp, label, tagColor, false);
    }

    public void setAppElement(ADItemData adItemData, boolean hasElement, String tagColor) {
        if (this.endingElementView != null) {
            this.endingElementView.setDataBg(adItemData, hasElement, tagColor);
        }
    }

    public void setAppSize(long size) {
        this.mVideoEndView.setAppSize(size);
    }

    public void setBg(Bitmap bitmap) {
        this.mIvBg.setImageBitmap(bitmap);
    }

    public void setBgClick(OnADWidgetItemClickListener onViewClickListener) {
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The false flag here differs from the true that ADBtnView passes; the coordinates
                // are those stored by onTouchEvent.
                Analysis adapter = Analysis.defaultInit(DialogEndView.this.rawX, DialogEndView.this.rawY, DialogEndView.this.x, DialogEndView.this.y, false, Constants.TriggerAction.CLICK).setNative(v);
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(v, adapter);
                }
            }
        });
        // The same listener also receives taps on the card's icon, so background and icon clicks
        // arrive through one callback.
        if (this.mVideoEndView != null) {
            this.mVideoEndView.setIconClick(onViewClickListener);
        }
    }

    public void setBtnClick(OnADWidgetItemClickListener onViewClickListener) {
        this.mVideoEndView.setBtnClick(onViewClickListener);
    }

    public void setBtnText(ADItemData adItemData) {
        this.mVideoEndView.setBtnText(adItemData);
    }

    public void setCloseClick(OnClickListener clickListener) {
        // Close gets a plain listener with no Analysis, and no coordinates are recorded for it.
        this.mCloseView.setOnClickListener(clickListener);
    }

    public void setDesc(String desc) {
        this.mVideoEndView.setDesc(desc);
    }

    public void setDownloadCount(String downloadCount) {
        this.mVideoEndView.setDownloadCount(downloadCount);
    }

    public void setIcon(Bitmap bitmap) {
        this.mVideoEndView.setIcon(bitmap);
    }

    public void setIconGif(byte[] bytes, File file) {
        this.mVideoEndView.setIconGif(bytes, file);
    }

    public void setScore(float score) {
        this.mVideoEndView.setScore(score);
    }

    public void setScoreState(boolean isShow) {
        // This overrides the hidden score row set up in initView.
        this.mVideoEndView.setLlScoreState(isShow);
    }

    public void setTitle(String appName) {
        this.mVideoEndView.setTitle(appName);
    }

    public void setVideoEndViewECommerce(ADItemData adItemData, String tagColor) {
        // The ad data and tag colour go to VideoEndView unchanged.
        this.mVideoEndView.setVideoEndViewECommerce(adItemData, tagColor);
    }
}
