/*
 * LinearLayout whose measured height is capped at a fixed maximum in pixels, given at
 * construction.
 */
package com.vivo.ad.feedback;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Description: <高度不超过给定最大值的LinearLayout，超出部分由列表滚动><br>
 */
public class MaxHeightLinearLayout extends LinearLayout {
    private final int mMaxHeight;

    public MaxHeightLinearLayout(Context context, int maxHeight) {
        super(context);
        this.mMaxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // An unspecified height, or one larger than the cap, becomes AT_MOST the cap. Example:
        // EXACTLY 2000 with a cap of 800 is measured as AT_MOST 800, while EXACTLY 600 stays
        // unchanged.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > mMaxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
