/*
 * Shows a horizontal row of five star images, a thin divider, a single-line text label and a small
 * trailing icon, with images loaded from assets through AssetsTool. initView builds all children
 * once at construction and starts every star on the base star bitmap. setRating then swaps stars
 * to the full or half bitmap for a float score, and setDownloadStr fills the label.
 */
package com.vivo.ad.view;

import strings.strings.strings.codec.codec.StringDecoder;
import strings.strings.strings.codec.codec.TextDecoder;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

public class RatingDownloadView extends LinearLayout {

    /** 默认打分个数为5个*/
    private static final int DEFAULT_RATING_COUNT = 5;
    /** 默认打分代表个数为5*/
    private static final int DEFAULT_RATING_SELECTED_COUNT = 5;
    /** 默认间隔大小为3dp*/
    private static final int RATING_DIVIDER = 3;

    /**
     * Number of stars built and rated. initView sets it to DEFAULT_RATING_COUNT, which is also the
     * length of mRatingStars, so star indices stay inside the array.
     */
    private int mRatingCount;
    private ImageView[] mRatingStars = new ImageView[DEFAULT_RATING_COUNT];
    /**
     * Score after clamping to mRatingCount in setRating; starts at 5.
     */
    private float mSelectedRatingCount;
    private TextView mDownloadText;
    /**
     * Base star image every star starts with, also used by setRating for a partial star below 0.3.
     */
    private Bitmap mRatingBitmap;
    private Bitmap mFullRatingBitmap;
    private Bitmap mHalfRatingBitmap;
    /**
     * 打分分隔
     */
    private int mRatingDivider;


    public RatingDownloadView(Context context) {
        super(context);
        initView(context);
    }

    public RatingDownloadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RatingDownloadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public RatingDownloadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Adds mRatingCount stars of 12dp by 11dp, each with mRatingDivider as its left margin, so the
     * first star is also inset by that gap. The stars become children 0 to 4 and are kept in
     * mRatingStars for setRating.
     */
    private void initRating(Context context) {
        for (int i = 0; i < mRatingCount; i++) {
            ImageView ratingStar = new ImageView(context);
            ratingStar.setImageBitmap(mRatingBitmap);
            ratingStar.setScaleType(ImageView.ScaleType.FIT_XY);
            LayoutParams ratingStarParams = new LayoutParams(DensityUtils.dp2px(getContext(), 12), DensityUtils.dp2px(getContext(), 11));
            ratingStarParams.leftMargin = mRatingDivider;
            mRatingStars[i] = ratingStar;
            addView(ratingStar, ratingStarParams);
        }
    }

    private void initView(Context context) {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // All three star bitmaps are loaded before initRating runs, because it gives mRatingBitmap
        // to every star.
        mRatingBitmap = AssetsTool.getBitmap(context, TextDecoder.decodeText(new byte[]{}, 229));
        mFullRatingBitmap = AssetsTool.getBitmap(context, StringDecoder.decodeString(new byte[]{}, 205));
        mHalfRatingBitmap = AssetsTool.getBitmap(context, TextDecoder.decodeText(new byte[]{}, 109));
        //设置默认值
        mRatingCount = DEFAULT_RATING_COUNT;
        mSelectedRatingCount = DEFAULT_RATING_SELECTED_COUNT;
        // 3dp converted to pixels and used as each star's left margin.
        mRatingDivider = DensityUtils.dip2px(context, RATING_DIVIDER);
        initRating(getContext());

        // A 1dp by 6dp colored bar with 6dp on each side, separating the stars from the label.
        ImageView divider = new ImageView(context);
        divider.setBackgroundColor(Color.parseColor(TextDecoder.decodeText(new byte[]{}, 87)));
        divider.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams dividerParams = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 6));
        dividerParams.setMargins(DensityUtils.dip2px(context, 6), 0, DensityUtils.dip2px(context, 6), 0);
        addView(divider, dividerParams);

        mDownloadText = new TextView(context);
        mDownloadText.setTextColor(Color.parseColor(TextDecoder.decodeText(new byte[]{}, 183)));
        mDownloadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mDownloadText.setSingleLine();
        addView(mDownloadText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ImageView next = new ImageView(context);
        next.setScaleType(ImageView.ScaleType.FIT_XY);
        next.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder.decodeString(new byte[]{}, 77)));
        int nextMargin = DensityUtils.dip2px(context, 2);
        LayoutParams nextParams = new LayoutParams(DensityUtils.dip2px(context, 9), DensityUtils.dip2px(context, 9));
        nextParams.setMargins(nextMargin, nextMargin, nextMargin, nextMargin);
        addView(next, nextParams);
    }

    public void setDownloadStr(String downloadStr) {
        mDownloadText.setText(downloadStr);
    }

    /**
     * Fills whole stars with the full bitmap, then picks the next star's bitmap from the
     * fractional part: below 0.3 base, from 0.3 up to 0.7 half, otherwise full. For 3.5, stars 0
     * to 2 become full and star 3 half; for 3.8, star 3 becomes full. Scores above 5 are clamped
     * to 5, all stars go full, and the fractional step is skipped. Stars after the partial one are
     * not reset and keep the image an earlier call gave them.
     */
    public void setRating(float ratingCount) {
        if (ratingCount > mRatingCount) {
            mSelectedRatingCount = mRatingCount;
        } else {
            mSelectedRatingCount = ratingCount;
        }
        int highlightCount = (int) Math.floor(mSelectedRatingCount);
        for (int i = 0; i < highlightCount; i++) {
            //设置选中的星高亮
            mRatingStars[i].setImageBitmap(mFullRatingBitmap);
        }
        if (highlightCount < mRatingCount) {
            float selectFactor = mSelectedRatingCount - highlightCount;
            //如果需要高亮的数量与总数不相等
            if (selectFactor < 0.3f) {
                mRatingStars[highlightCount].setImageBitmap(mRatingBitmap);
            } else if ((selectFactor >= 0.3f) && (selectFactor < 0.7f)) {
                mRatingStars[highlightCount].setImageBitmap(mHalfRatingBitmap);
            } else {
                mRatingStars[highlightCount].setImageBitmap(mFullRatingBitmap);
            }
        }
    }
}
