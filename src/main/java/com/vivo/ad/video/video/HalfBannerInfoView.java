/*
 * Builds, entirely in code, a vertical centered info column for a half-screen banner. The column
 * holds an icon, a one-line title, a description of up to two lines, a middle text line that
 * starts hidden, and a horizontal score row with a rating bar, download count and app size split
 * by two thin dividers. Each constructor ends in initView, which creates and styles every child
 * and adds them in display order, so the setters work right after construction. The public setters
 * only push data into those children or change visibility. showRewardText swaps the description
 * for the middle text, and the score row is hidden with INVISIBLE, so it keeps its space in the
 * column.
 */
package com.vivo.ad.video.video;

import obfuscation.strings.runtime.codec.decoder.ByteStringDecoder;
import obfuscation.strings.runtime.codec.decoder.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.BannerGifView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

/**
 * 半屏banner信息区域
 */
public class HalfBannerInfoView extends LinearLayout {

    private static final String TAG = HalfBannerInfoView.class.getSimpleName();

    // 默认属性
    private static final int ICON_WIDTH = 60;
    private static final int ICON_HEIGHT = 60;
    private static final int TITLE_TOP = 17;
    private static final int DESC_TOP = 10;
    private static final int SCORE_TOP = 10;
    /**
     * Title size is applied below in DIP units directly, while the description and download sizes
     * pass a dip2px result with COMPLEX_UNIT_PX.
     */
    private static final int TITLE_TEXT_SIZE = 22;
    private static final int DESC_TEXT_SIZE = 15;
    private static final int DOWNLOAD_TEXT_SIZE = 15;
    private static final int INSTALL_TOP = 20;
    private static final int INSTALL_WIDTH = 200;
    private static final int INSTALL_HEIGHT = 41;
    private static final int INSTALL_TEXT_SIZE = 16;
    /**
     * Passed through dip2px and given to the BannerGifView constructor along with the context.
     */
    private static final int ICON_RADIUS = 16;
    private static final int VIEW_PADDING = 34;
    private static final int INSTALL_BG_CORNER_RADIUS = 18;
    private static final int DIVIDER_LEFT = 8;
    private static final int DIVIER_RIGHT = 8;
    private static final int DIVIDER_WIDTH = 1;
    private static final int DIVIDER_HEIGHT = 8;
    private static final int BG_RADIUS = 16;

    // 默认颜色
    private static final String TITLE_TEXT_COLOR = ByteStringDecoder.decode(new byte[]{}, 43);
    private static final String DESC_TEXT_COLOR = StringDecoder.decode(new byte[]{}, 15);
    private static final String DOWNLOAD_TEXT_COLOR = ByteStringDecoder.decode(new byte[]{}, 15);
    private static final String INSTALL_TEXT_COLOR = StringDecoder.decode(new byte[]{}, 217);
    private static final String INSTALL_BG_COLOR = StringDecoder.decode(new byte[]{}, 3);

    /**
     * Horizontal row grouping rating, dividers, download count and app size; hideSixElement and
     * setLlScoreState show or hide it as a single unit.
     */
    private LinearLayout mLlScore;
    private VivoRatingBar mRatingBar;
    private BannerGifView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvDesc;
    private TextView mMiddleText;
    private View mViewDivider;
    private TextView mTvDownloadCount;
    private TextView mTvAppSize;
    private LayoutParams mScoreLayoutParams;
    private LayoutParams mTitleLayoutParams;
    private LayoutParams mDescLayoutParams;
    private LayoutParams mBtnLayoutParams;

    /**
     * Every constructor delegates down to the three-argument one, so initView runs once per
     * instance whichever constructor is used.
     */
    public HalfBannerInfoView(Context context) {
        this(context, null);
    }

    public HalfBannerInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfBannerInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Creates the reward text line. It starts GONE, so it takes no height until showRewardText
     * makes it visible. It is called from initView after the description is added and before the
     * score row, and a vertical LinearLayout stacks children in the order they are added.
     */
    private void initMiddleText() {
        mMiddleText = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), 10);
        mMiddleText.setLayoutParams(layoutParams);
        // 18 dp bold, one line with end ellipsis, so long reward text is cut off rather than
        // wrapped, with 10 dp padding on each side.
        mMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mMiddleText.setLines(1);
        mMiddleText.setEllipsize(TextUtils.TruncateAt.END);
        mMiddleText.setTypeface(Typeface.DEFAULT_BOLD);
        mMiddleText.setPadding(DensityUtils.dip2px(getContext(), 10), 0, DensityUtils.dip2px(getContext(), 10), 0);
        mMiddleText.setVisibility(View.GONE);
        addView(mMiddleText, layoutParams);
    }

    /**
     * Children are created and styled first and added only at the end, in the order icon, title,
     * description, middle text, score row; that order is their top-to-bottom order on screen.
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // icon
        mIvIcon = new BannerGifView(context, DensityUtils.dip2px(context, ICON_RADIUS));
        // Icon box is 60 by 60 dp, and the radius handed to BannerGifView is ICON_RADIUS passed
        // through dip2px.
        LayoutParams iconLayoutParams = new LayoutParams(DensityUtils.dip2px(context, ICON_WIDTH), DensityUtils.dip2px(context, ICON_HEIGHT));
        mIvIcon.setLayoutParams(iconLayoutParams);

        // title
        mTvTitle = new TextView(context);
        mTitleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTitleLayoutParams.topMargin = DensityUtils.dip2px(context, TITLE_TOP);
        mTvTitle.setLayoutParams(mTitleLayoutParams);
        // Width is capped at 181 dp, and with single line plus end ellipsis a wider title shows
        // only its leading part followed by an ellipsis.
        mTvTitle.setMaxWidth(DensityUtils.dip2px(context, 181));
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setSingleLine();
        mTvTitle.setIncludeFontPadding(false);
        mTvTitle.setTypeface(Typeface.create(ByteStringDecoder.decode(new byte[]{}, 179), Typeface.NORMAL));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
        mTvTitle.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 154)));

        // desc
        mTvDesc = new TextView(context);
        mDescLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mDescLayoutParams.topMargin = DensityUtils.dip2px(context, DESC_TOP);
        mTvDesc.setLayoutParams(mDescLayoutParams);
        mTvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, DESC_TEXT_SIZE));
        // At most two lines within 260 dp, centered, drawn at 70% alpha so it reads lighter than
        // the title.
        mTvDesc.setMaxLines(2);
        mTvDesc.setMaxWidth(DensityUtils.dip2px(context, 260));
        mTvDesc.setAlpha(0.7f);
        mTvDesc.setGravity(Gravity.CENTER);
        mTvDesc.setIncludeFontPadding(false);
        mTvDesc.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 233)));

        // 评分
        mLlScore = new LinearLayout(context);
        mLlScore.setOrientation(LinearLayout.HORIZONTAL);
        mLlScore.setGravity(Gravity.CENTER_VERTICAL);
        mScoreLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mScoreLayoutParams.topMargin = DensityUtils.dip2px(context, SCORE_TOP);
        mLlScore.setLayoutParams(mScoreLayoutParams);

        // The rating bar becomes the first child of the score row; setScore feeds it.
        mRatingBar = new VivoRatingBar(context);

        View viewDivider1 = new View(context);
        View viewDivider2 = new View(context);
        String color = ByteStringDecoder.decode(new byte[]{}, 187);
        // One LayoutParams object is shared by both dividers, each 1 by 8 dp with 8 dp side
        // margins, so editing it changes both.
        LayoutParams dividerLayoutParams = new LayoutParams(DensityUtils.dip2px(context, DIVIDER_WIDTH), DensityUtils.dip2px(context, DIVIDER_HEIGHT));
        dividerLayoutParams.leftMargin = DensityUtils.dip2px(context, DIVIDER_LEFT);
        dividerLayoutParams.rightMargin = DensityUtils.dip2px(context, DIVIER_RIGHT);
        viewDivider1.setLayoutParams(dividerLayoutParams);
        viewDivider1.setBackgroundColor(Color.parseColor(color));
        viewDivider2.setLayoutParams(dividerLayoutParams);
        viewDivider2.setBackgroundColor(Color.parseColor(color));

        // 下载人数
        mTvDownloadCount = new TextView(context);
        mTvDownloadCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, DOWNLOAD_TEXT_SIZE));
        mTvDownloadCount.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 189)));
        // The download-count icon is optional: if the asset lookup returns null the text shows
        // with no drawable. Bounds come from the drawable's minimum width and intrinsic height
        // passed through dip2px, and the icon is placed on the right with 4 dp padding.
        Drawable iconDrawable = AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 172));
        if (iconDrawable != null) {
            iconDrawable.setBounds(0, 0, DensityUtils.dip2px(context, iconDrawable.getMinimumWidth()), DensityUtils.dip2px(context, iconDrawable.getIntrinsicHeight()));
            mTvDownloadCount.setCompoundDrawables(null, null, iconDrawable, null);
            mTvDownloadCount.setCompoundDrawablePadding(DensityUtils.dip2px(context, 4));
        }

        // app包大小
        mTvAppSize = new TextView(context);
        mTvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, DOWNLOAD_TEXT_SIZE));
        mTvAppSize.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 161)));

        // Score row order, left to right: rating, divider, download count, divider, app size.
        mLlScore.addView(mRatingBar);
        mLlScore.addView(viewDivider1);
        mLlScore.addView(mTvDownloadCount);
        mLlScore.addView(viewDivider2);
        mLlScore.addView(mTvAppSize);

        // button
        mBtnLayoutParams = new LayoutParams(DensityUtils.dip2px(context, INSTALL_WIDTH), DensityUtils.dip2px(context, INSTALL_HEIGHT));
        mBtnLayoutParams.topMargin = DensityUtils.dip2px(context, INSTALL_TOP);

        addView(mIvIcon);
        addView(mTvTitle);
        addView(mTvDesc);
        initMiddleText();
        addView(mLlScore);
    }

    public TextView getDescView() {
        return mTvDesc;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    /**
     * Same effect as setLlScoreState(false): INVISIBLE keeps the row's height, so the views above
     * it do not shift.
     */
    public void hideSixElement() {
        mLlScore.setVisibility(View.INVISIBLE);
    }

    /**
     * Integer division by 1024 followed by a decoded suffix, e.g. 5242880 becomes "5120" plus the
     * suffix. Any exception is swallowed, and the app size text keeps its previous value.
     */
    public void setAppSize(long size) {
        try {
            mTvAppSize.setText(size / 1024 + ByteStringDecoder.decode(new byte[]{}, 45));
        } catch (Exception e) {
        }
    }

    public void setDesc(String desc) {
        mTvDesc.setText(desc);
    }

    public void setDownloadCount(String count) {
        mTvDownloadCount.setText(count);
    }

    public void setIcon(Bitmap bitmap) {
        mIvIcon.setImageBitmap(bitmap);
    }

    /**
     * Wraps the listener and forwards the view and Analysis unchanged. A null listener leaves the
     * icon's existing click listener as it was.
     */
    public void setIconClick(final OnADWidgetItemClickListener onViewClickListener) {
        if (onViewClickListener != null && mIvIcon != null) {
            mIvIcon.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
                @Override
                public void onClick(View view, Analysis analysis) {
                    onViewClickListener.onClick(view, analysis);
                }
            });
        }
    }

    /**
     * Both the byte array and the file go straight to the icon's decode call.
     */
    public void setIconGif(byte[] gifArray, File gifFile) {
        mIvIcon.decode(gifArray, gifFile);
    }

    /**
     * true shows the score row; false makes it INVISIBLE rather than GONE, keeping its space.
     */
    public void setLlScoreState(boolean flag) {
        if (flag) {
            mLlScore.setVisibility(View.VISIBLE);
        } else {
            mLlScore.setVisibility(View.INVISIBLE);
        }
    }

    public void setScore(float score) {
        mRatingBar.setRating(score);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Shows the given styled text in place of the description by making the middle text visible
     * and the description GONE. Nothing in this class reverses it, so a later setDesc updates a
     * hidden view.
     */
    public void showRewardText(SpannableStringBuilder sb) {
        mMiddleText.setText(sb);
        mMiddleText.setVisibility(VISIBLE);
        mTvDesc.setVisibility(GONE);
    }
}
