/*
 * Builds a vertical splash layout: a weighted RelativeLayout for the ad above a white bottom
 * frame, which holds a centered row with the host app's icon next to a title and description
 * block. The constructor order matters, because createAppInfoView adds into mBottomView, which
 * createParentView creates. The closing setAppInfo(null, null) call then fills in defaults. The
 * overridden accessors expose the ad area and the bottom frame to the base class.
 * setCustomSplashBottomView replaces the default row only when support was enabled at
 * construction.
 */
package com.vivo.mobilead.splash;

import codec.codec.codec.text.text.ByteStringDecoder;
import codec.codec.codec.text.text.StringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.SubString;
import com.vivo.mobilead.util.VADLog;

public class SplashContainerWithLogo extends BaseSplashContainer {

    /**
     * Limit passed to SubString.getSubString for the title; that method decides how characters are
     * counted.
     */
    private static final int MAX_TITLE_LENGTH = 5;

    private static final int MAX_DESC_LENGTH = 8;

    private TextView mTitleView;
    private TextView mDescView;
    private RoundImageView mAppIconView;
    /**
     * Width of 96dp in pixels, divided by the text length in getFontSizeByText.
     */
    private int appInfoWidth;
    private LinearLayout mBottomView;
    private RelativeLayout mContainerView;

    //是否支持自定义底部布局
    private boolean isSupport = false;

    private CustomSplashBottomView customSplashBottomView;

    public SplashContainerWithLogo(Context context) {
        this(context, false);
    }

    public SplashContainerWithLogo(Context context,boolean isSupport) {
        super(context);
        this.isSupport = isSupport;
        setOrientation(LinearLayout.VERTICAL);

        appInfoWidth = DensityUtils.dp2px(getContext(), 96.00f);
        createParentView();
        createAppInfoView();
        setAppInfo(null, null);
    }

    private void createParentView() {

        mContainerView = new RelativeLayout(getContext());
        // A weight of 1 lets the ad area take the height left over once the bottom frame is
        // measured.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        mContainerView.setLayoutParams(lp);
        addView(mContainerView);


        customSplashBottomView = new CustomSplashBottomView(getContext());
        customSplashBottomView.setBackgroundColor(Color.WHITE);
        // Added without layout params, so it gets the LinearLayout defaults of full width and
        // wrapped height. Its height therefore follows its 93.33dp child row.
        addView(customSplashBottomView);


        mBottomView = new LinearLayout(getContext());
        mBottomView.setOrientation(LinearLayout.HORIZONTAL);
        mBottomView.setGravity(Gravity.CENTER);

        // FrameLayout params, because the parent is the FrameLayout that getBottomContainer
        // returns.
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), 93.33f));
        mBottomView.setLayoutParams(bottomParams);
        customSplashBottomView.addView(mBottomView);
    }


    /**
     * 创建开屏底部应用信息布局
     */
    private void createAppInfoView() {
        // Icon with 8dp rounded corners, sized 42.67dp square in the next line.
        mAppIconView = new RoundImageView(getContext(), DensityUtils.dp2px(getContext(), 8.0f));
        LayoutParams logoParams = new LayoutParams(DensityUtils.dp2px(getContext(), 42.67f), DensityUtils.dp2px(getContext(), 42.67f));
        mAppIconView.setLayoutParams(logoParams);
        mAppIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Shows the host application's own launcher icon, taken from its ApplicationInfo.
        mAppIconView.setImageDrawable(getContext().getApplicationInfo().loadIcon(
                getContext().getPackageManager()));

        LinearLayout appInfoView = new LinearLayout(getContext());
        appInfoView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        appInfoView.setOrientation(LinearLayout.VERTICAL);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtils.dp2px(getContext(), 4), 0, 0, 0);
        appInfoView.setLayoutParams(lp);

        getContext().getPackageManager().getApplicationIcon(getContext().getApplicationInfo());
        mTitleView = new TextView(getContext());
        mTitleView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 93)));
        mTitleView.setSingleLine();
        LayoutParams titleViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        mTitleView.setLayoutParams(titleViewLp);
        appInfoView.addView(mTitleView);


        mDescView = new TextView(getContext());
        mDescView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 221)));
        mDescView.setSingleLine();

        LayoutParams descViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Top margin is zero dp, so the description sits directly under the title.
        descViewLp.setMargins(0
                , DensityUtils.dp2px(getContext(), 0)
                , 0, 0);
        mDescView.setLayoutParams(descViewLp);
        appInfoView.addView(mDescView);
        //容器添加logo及描述信息
        mBottomView.addView(mAppIconView);
        mBottomView.addView(appInfoView);
    }

    /**
     * 根据字符截取
     */
    private String getFitString(String content, int maxLen) {

        // Returns "" for null or empty input, so SubString never receives null.
        if (TextUtils.isEmpty(content))
            return "";

        return SubString.getSubString(content,maxLen);
    }

    /**
     * 根据字数计算字号
     * @param string 显示的文案
     */
    private int getFontSizeByText(String string) {
        if (TextUtils.isEmpty(string)) return 0;

        // Result is in pixels. For example, at density 3, 96dp is 288px, and a 4-character string
        // gives 288 / 4 = 72. The empty check above prevents division by zero.
        return appInfoWidth / string.length();
    }

    /**
     * 设置开屏底部应用信息
     */
    public void setAppInfo(String title, String desc) {

            // A missing title falls back to the host app's label from the package manager.
            if (TextUtils.isEmpty(title)){
                title = getContext().getApplicationInfo()
                        .loadLabel(getContext().getPackageManager())
                        .toString();
            }

            if (TextUtils.isEmpty(desc)){
                desc = StringDecoder.decode(new byte[]{}, 118);
            }

            // Both texts are cut to their limits (5 and 8) before display.
            String fitTitle = getFitString(title, MAX_TITLE_LENGTH);
            String fitDesc = getFitString(desc, MAX_DESC_LENGTH);

            // Font sizes are fixed in dip, whatever the text length.
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,19.33f);
            mTitleView.setText(fitTitle);

            mDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f);
            mDescView.setText(fitDesc);
    }

    @Override
    public FrameLayout getBottomContainer() {
        // May hold either the default logo row or a custom view set through
        // setCustomSplashBottomView.
        return customSplashBottomView;
    }

    @Override
    public RelativeLayout getContainerView() {
        return mContainerView;
    }

    /**
     * 设置自定义底部布局
     * @param view 自定义底部视图
     */
    public void setCustomSplashBottomView(View view) {
        // Null is rejected before the support flag is checked, so this throws even when custom
        // layouts are disabled.
        if (view == null){
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 120));
        }

        // Without support, the default logo row is kept unchanged. The log call below runs in both
        // cases.
        if(customSplashBottomView != null && isSupport) {
            customSplashBottomView.removeAllViews();
            customSplashBottomView.addView(view);
        }

        VADLog.e(getClass().getSimpleName(),ByteStringDecoder.decode(new byte[]{}, 87));
    }
}
