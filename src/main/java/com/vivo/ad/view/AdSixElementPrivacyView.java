/*
 * Builds one horizontal row of small 9dp ad-disclosure text. The row holds an app size label, a
 * thin separator bar, the developer name, a second separator and a PrivacyAndPermission child
 * view. The constructor sets padding and gravity and then creates the children through initView
 * and setBottomPrivacy. After that, setAdItemData is the only shown method that changes the row's
 * content: it passes the ad to the privacy child, then either fills the two labels or hides the
 * whole row.
 */
package com.vivo.ad.view;

import stringcodec.core.decoder.text.impl.StringDecoder;
import stringcodec.core.decoder.text.impl.ByteStringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;

public class AdSixElementPrivacyView extends LinearLayout {

    private TextView tvDeveloper;

    private int realWidth;
    private int mMaxWidth;
    private TextView mTvSize;

    public AdSixElementPrivacyView(Context context) {
        this(context, null);
    }

    public AdSixElementPrivacyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdSixElementPrivacyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxWidth = DensityUtils.dp2px(context, 147);
        this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Only the top gets padding, 6dp, to separate the row from what sits above it; the sides
        // and bottom stay at zero.
        this.setPadding(0, DensityUtils.dip2px(getContext(), 6), 0, 0);
        this.setGravity(Gravity.CENTER_VERTICAL);

        initView();
    }

    private void initView() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        setBottomPrivacy(getContext());
    }


    /**
     * Children are added in display order, left to right, because the layout is horizontal, so
     * reordering these addView calls reorders the row.
     */
    private void setBottomPrivacy(Context context) {

        mTvSize = new TextView(context);
        mTvSize.setTextColor(ColorUtil.parseColor(ByteStringDecoder.decode(new byte[]{}, 134)));
        mTvSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        addView(mTvSize);


        View middleView3 = new View(context);
        // The separator is a 1dp by 8dp coloured bar with 4dp margins on both sides, centred
        // vertically so it lines up with the 9dp text.
        LayoutParams layoutParams11 = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        layoutParams11.leftMargin = DensityUtils.dip2px(context, 4);
        layoutParams11.rightMargin = DensityUtils.dip2px(context, 4);
        layoutParams11.gravity = Gravity.CENTER_VERTICAL;
        middleView3.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 170)));
        addView(middleView3, layoutParams11);


        // A weight of 1 on a wrap-content width lets the developer label take whatever horizontal
        // space the other children leave. With single line and end ellipsis, a long name is
        // shortened instead of pushing the privacy view out of the row.
        LayoutParams layoutParams21 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        tvDeveloper = new TextView(getContext());
        tvDeveloper.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 91)));
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setSingleLine();
        tvDeveloper.setLayoutParams(layoutParams21);


        addView(tvDeveloper);


        View middleView4 = new View(context);
        LayoutParams layoutParams112 = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        layoutParams112.leftMargin = DensityUtils.dip2px(context, 4);
        layoutParams112.rightMargin = DensityUtils.dip2px(context, 4);
        layoutParams112.gravity = Gravity.CENTER_VERTICAL;
        middleView4.setBackgroundColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 149)));
        addView(middleView4, layoutParams112);

        // The instance created here replaces the field and is the one added to the row, so later
        // setAdItemData calls reach the view that is actually shown; it gets a colour, text size 9
        // and a freshly generated view id.
        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        mPrivacyAndPermission.updatePrivacy(Color.parseColor(StringDecoder.decode(new byte[]{}, 93)), 9);
        mPrivacyAndPermission.setId(ViewUtils.generateViewId());

        addView(mPrivacyAndPermission);

    }


    public PrivacyAndPermission mPrivacyAndPermission;
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec,heightMeasureSpec);

    }


    /**
     * The privacy child is updated before the visibility check, so it receives the ad even when
     * this row ends up GONE.
     */
    public void setAdItemData(ADItemData info , String posId) {
        mPrivacyAndPermission.setAdItemData(info,posId);
        if (FiveElementCheckUtil.shouldShowElement(info)) {
            NormalAppInfo normalAppInfo = info.getNormalAppInfo();
            setVisibility(VISIBLE);

            // The size is divided by 1024, truncated to int and clamped to at least 1. For
            // example, 3000 gives 2, while 500 gives 0 and is shown as 1, so the label never reads
            // zero.
            int size = (int) (normalAppInfo.getSize()/ 1024);
            if(size <= 0){
                size = 1;
            }

            // The decoded suffix is appended directly after the number, with nothing in between.
            mTvSize.setText(size + StringDecoder.decode(new byte[]{}, 121));
            tvDeveloper.setText(normalAppInfo.getDeveloper());

        }else {
            // GONE removes the row from layout entirely; the old label text stays but is
            // overwritten by the next call that passes the check.
            setVisibility(GONE);
        }
    }

}
