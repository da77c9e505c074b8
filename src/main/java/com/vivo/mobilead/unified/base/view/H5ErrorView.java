/*
 * Builds an error screen for a failed web page: a centred column with an image from the assets, a
 * white description line and a rounded retry button. The constructor builds all children with
 * fixed texts and sizes, and a caller supplies only the retry action through setReryClickListener.
 */
package com.vivo.mobilead.unified.base.view;

import obfuscation.strings.runtime.codec.impl.StringDecoder;
import obfuscation.strings.runtime.codec.impl.ByteStringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

//h5页面错误view
public class H5ErrorView extends LinearLayout {
    private ImageView mIvError;//错误视图
    private TextView mTvErrorDesc;//错误描述
    private TextView mTvErrorRetry;//重试按钮

    public H5ErrorView(Context context) {
        this(context, null);
    }

    public H5ErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5ErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Stacks the image, description and button vertically and centred. The children are added last
     * with their margins: 30 dp above the text and 20 dp above the button.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIvError = new ImageView(context);
        mTvErrorDesc = new TextView(context);
        mTvErrorRetry = new TextView(context);

        mIvError.setImageBitmap(AssetsTool.getBitmap(context, StringDecoder.decode(new byte[]{}, 106)));
        // The image is fixed at 65 x 70 dp, whatever the bitmap's size.
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dip2px(context, 65), DensityUtils.dip2px(context, 70));

        mTvErrorDesc.setText(ByteStringDecoder.decode(new byte[]{}, 246));
        mTvErrorDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvErrorDesc.setTextColor(Color.WHITE);

        LayoutParams layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = DensityUtils.dip2px(context, 30);
        mTvErrorRetry.setText(ByteStringDecoder.decode(new byte[]{}, 184));
        mTvErrorRetry.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvErrorRetry.setTextColor(Color.WHITE);
        mTvErrorRetry.setBackground(DynamicUtil.getDynamicDrawable(context, 20.67f, ByteStringDecoder.decode(new byte[]{}, 156)));
        // The button's size comes from its padding: 69.71 dp on each side and 12.67 dp above and
        // below the text.
        int paddingHeight = DensityUtils.dip2px(context, 12.67f);
        int paddingWidth = DensityUtils.dip2px(context, 69.71f);
        mTvErrorRetry.setPadding(paddingWidth, paddingHeight, paddingWidth, paddingHeight);
        LayoutParams layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = DensityUtils.dip2px(context, 20);

        addView(mIvError, layoutParams);
        addView(mTvErrorDesc, layoutParams1);
        addView(mTvErrorRetry, layoutParams2);
    }

    /**
     * 设置重试点击事件
     */
    public void setReryClickListener(final OnClickListener onClickListener) {
        // Replaces any earlier retry listener; passing null clears it.
        if (mTvErrorRetry != null) {
            mTvErrorRetry.setOnClickListener(onClickListener);
        }
    }


}
