/*
 * Shows a horizontal row of star images for a rating. Construction fetches three bitmaps through
 * AssetsTool, sizes each star from the first one and builds a five-star row at full rating.
 * setRating clamps the value, discards the star views and rebuilds them. Each star's image is
 * chosen by comparing the rating with its index, and onMeasure reports a width computed from star
 * size, count and spacing rather than from the children.
 */
package com.vivo.ad.video.video;

import guard.guard.guard.strings.strings.ByteStringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

public class VivoRatingBar extends LinearLayout {

    private static final int DEFAULT_RATING_COUNT = 5;
    private static final int DEFAULT_RATING_SELECTED_COUNT = 5;
    private static final int RATING_DIVIDER = 3;
    private Bitmap mRatingBitmap;
    private Bitmap mFullRatingBitmap;
    private Bitmap mHalfRatingBitmap;
    private int mRatingCount;
    private float mSelectedRatingCount;
    private int mRatingDivider;
    private int mRatingWidth;
    private int mRatingHeight;
    private boolean mFirstNoMargin = false;


    public VivoRatingBar(Context context) {
        this(context, null);
    }

    public VivoRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VivoRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Adds one ImageView per star, left to right, after any existing children. The gap goes before
     * every star except the first when mFirstNoMargin is set.
     */
    private void initRating(Context context) {
        for (int i = 0; i < mRatingCount; i++) {
            ImageView ratingIv = new ImageView(context);
            LayoutParams ratingParams;

            ratingParams = new LayoutParams(mRatingWidth, mRatingHeight);

            if (!mFirstNoMargin || i > 0) {
                ratingParams.leftMargin = mRatingDivider;
            }

            // Fractions between 0.3 and 0.7 of a star are shown as a half star
            if (mSelectedRatingCount > i + 1) {
                ratingIv.setImageBitmap(mFullRatingBitmap);
            } else if (mSelectedRatingCount < i + 0.3F) {
                ratingIv.setImageBitmap(mRatingBitmap);
            } else if (mSelectedRatingCount >= i + 0.3F && mSelectedRatingCount <= i + 0.7F) {
                ratingIv.setImageBitmap(mHalfRatingBitmap);
            } else {
                ratingIv.setImageBitmap(mFullRatingBitmap);
            }

            addView(ratingIv, ratingParams);
        }
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        mRatingBitmap = AssetsTool.getBitmap(context, ByteStringDecoder.decode(new byte[]{}, 79));
        mFullRatingBitmap = AssetsTool.getBitmap(context, ByteStringDecoder.decode(new byte[]{}, 107));
        mHalfRatingBitmap = AssetsTool.getBitmap(context, ByteStringDecoder.decode(new byte[]{}, 241));
        // Star size stays at this bitmap's pixel size unless setRatingSize replaces it.
        mRatingWidth = mRatingBitmap.getWidth();
        mRatingHeight = mRatingBitmap.getHeight();

        mRatingCount = DEFAULT_RATING_COUNT;
        mSelectedRatingCount = DEFAULT_RATING_SELECTED_COUNT;
        mRatingDivider = DensityUtils.dip2px(context, RATING_DIVIDER);

        initRating(getContext());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is the star widths plus the gaps between them plus 10 pixels; five 20-pixel stars
        // with 6-pixel gaps give 100 + 24 + 10 = 134. Height is one star.
        setMeasuredDimension(mRatingWidth * mRatingCount + mRatingDivider * (mRatingCount - 1) + 10,
                mRatingHeight);
    }

    public void setFirstNoMargin(boolean firstNoMargin) {
        // Only affects rows built afterwards, such as by setRating.
        this.mFirstNoMargin = firstNoMargin;
    }

    public void setRating(float rating) {
        // Ratings above the star count become the count, and anything below 4 is raised to 4, so
        // at least four stars always show full.
        if (rating > mRatingCount) {
            mSelectedRatingCount = mRatingCount;
        } else if (rating < 4.0) {
            mSelectedRatingCount = (float) 4.0;
        } else {
            mSelectedRatingCount = rating;
        }
        // Clearing the children first keeps the rebuild from appending a second row.
        removeAllViews();

        initRating(getContext());
    }

    public void setRatingSize(int width, int height) {
        // Non-positive sizes are ignored. Valid sizes are taken as dp and converted to pixels.
        if (width > 0 && height > 0) {
            mRatingWidth = DensityUtils.dip2px(getContext(), width);
            mRatingHeight = DensityUtils.dip2px(getContext(), height);
        }

        requestLayout();
    }
}
