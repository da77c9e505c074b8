/*
 * Shows a single row of app facts (name, developer and version text), followed by privacy,
 * permission and description links, with a thin vertical divider between each pair. The views are
 * built once in the constructor. Later, setDataBg stores the ad data and asks FiveElementCheckUtil
 * whether the row should appear at all. If so, it applies a white- or dark-background colour set
 * and then fills the texts from the item's NormalAppInfo. Tapping a link opens a
 * PrivacyPermissionDialog on the matching tab with the stored data. The two
 * setRewardHalfBannerStyle methods only tighten text widths for narrower layouts.
 */
package com.vivo.mobilead.unified.base.view;

import stringcodec.support.internal.text.decode.StringDecoder;
import stringcodec.support.internal.text.decode.ByteStringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;

public class EndingElementView extends LinearLayout {

    /**
     * Set only by setDataBg, so a link tapped before that call passes null data and a null source
     * to the dialog.
     */
    @Nullable
    private ADItemData mAdItemData;
    private String mSourceAppend;
    
    private TextView tvAppName;
    private TextView tvDeveloper;
    private TextView tvVersion;
    private TextView tvPermission;
    private TextView tvPrivacy;
    private TextView tvDescription;
    private View viewFirst;
    private View viewSecond;
    private View viewThird;
    private View viewFourth;
    private View viewFifth;

    public EndingElementView(Context context) {
        this(context, null);
    }

    public EndingElementView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndingElementView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        initView(context);
    }

    private void initView(Context context) {
        tvAppName = new TextView(context);
        tvDeveloper = new TextView(context);
        tvVersion = new TextView(context);
        tvPermission = new TextView(context);
        tvPrivacy = new TextView(context);
        tvDescription = new TextView(context);
        tvAppName.setIncludeFontPadding(false);
        tvDeveloper.setIncludeFontPadding(false);
        tvVersion.setIncludeFontPadding(false);
        tvPermission.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);

        tvAppName.setMaxLines(1);
        tvAppName.setMaxEms(5);
        tvAppName.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setMaxLines(1);
        tvDeveloper.setMaxEms(10);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        // Underlines mark the three link texts. Their labels are fixed here and never read from
        // the ad data.
        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPermission.setText(StringDecoder.decode(new byte[]{}, 100));
        tvPrivacy.setText(ByteStringDecoder.decode(new byte[]{}, 228));
        tvDescription.setText(ByteStringDecoder.decode(new byte[]{}, 236));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);
        viewFourth = new View(context);
        viewFifth = new View(context);
        // One LayoutParams object, 1 dp wide and 10 dp high with 5 dp on each side, is shared by
        // all five dividers.
        LayoutParams VIEW_PARAMS = new LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        VIEW_PARAMS.height = DensityUtils.dip2px(context, 10);
        VIEW_PARAMS.width = DensityUtils.dip2px(context, 1);
        VIEW_PARAMS.leftMargin = DensityUtils.dip2px(context, 5);
        VIEW_PARAMS.rightMargin = DensityUtils.dip2px(context, 5);
        // The order of addView calls fixes the display order: name, developer, version, privacy,
        // permission, description, with a divider between each neighbouring pair.
        this.addView(tvAppName);
        this.addView(viewFirst, VIEW_PARAMS);
        this.addView(tvDeveloper);
        this.addView(viewSecond, VIEW_PARAMS);
        this.addView(tvVersion);
        this.addView(viewThird, VIEW_PARAMS);
        this.addView(tvPrivacy);
        this.addView(viewFourth, VIEW_PARAMS);
        this.addView(tvPermission);
        this.addView(viewFifth, VIEW_PARAMS);
        this.addView(tvDescription);
        setPrivacyListener();
    }

    /**
     * Fills name, developer and version (a fixed prefix followed by versionName) only when the
     * item has NormalAppInfo. Any exception is swallowed: texts set before it remain, and the rest
     * keep their previous values.
     */
    private void setData(ADItemData adItemData, String sourceAppend) {
        if ((null != adItemData) && (null != adItemData.getNormalAppInfo())) {
            try {
                NormalAppInfo appInfo = adItemData.getNormalAppInfo();
                tvAppName.setText(appInfo.getName());
                tvDeveloper.setText(appInfo.getDeveloper());
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecoder.decode(new byte[]{}, 34));
                stringBuilder.append(appInfo.getVersionName());
                tvVersion.setText(stringBuilder);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Applies the dark-background colours and then the data, but only when the item has
     * NormalAppInfo. Otherwise the row keeps its default colours and empty texts.
     */
    private void setDataBlackBg(ADItemData adItemData, String sourceAppend) {
        if ((null != adItemData) && (null != adItemData.getNormalAppInfo())) {
            //文字颜色
            String titleColor = StringDecoder.decode(new byte[]{}, 36);
            tvAppName.setTextColor(Color.parseColor(titleColor));
            tvDeveloper.setTextColor(Color.parseColor(titleColor));
            tvVersion.setTextColor(Color.parseColor(titleColor));
            tvPermission.setTextColor(Color.parseColor(titleColor));
            tvPrivacy.setTextColor(Color.parseColor(titleColor));
            tvDescription.setTextColor(Color.parseColor(titleColor));
            //竖线颜色
            String viewColor = ByteStringDecoder.decode(new byte[]{}, 123);
            viewFirst.setBackgroundColor(Color.parseColor(viewColor));
            viewSecond.setBackgroundColor(Color.parseColor(viewColor));
            viewThird.setBackgroundColor(Color.parseColor(viewColor));
            viewFourth.setBackgroundColor(Color.parseColor(viewColor));
            viewFifth.setBackgroundColor(Color.parseColor(viewColor));
            setData(adItemData, sourceAppend);
        }
    }

    /**
     * Unlike the dark variant, this applies the colours even without app info; setData then skips
     * the texts in that case.
     */
    private void setDataWhiteBg(ADItemData adItemData, String sourceAppend) {

        //文字颜色
        String titleColor = StringDecoder.decode(new byte[]{}, 165);
        tvAppName.setTextColor(Color.parseColor(titleColor));
        tvDeveloper.setTextColor(Color.parseColor(titleColor));
        tvVersion.setTextColor(Color.parseColor(titleColor));
        tvPermission.setTextColor(Color.parseColor(titleColor));
        tvPrivacy.setTextColor(Color.parseColor(titleColor));
        tvDescription.setTextColor(Color.parseColor(titleColor));
        //竖线颜色
        String viewColor = StringDecoder.decode(new byte[]{}, 153);
        viewFirst.setBackgroundColor(Color.parseColor(viewColor));
        viewSecond.setBackgroundColor(Color.parseColor(viewColor));
        viewThird.setBackgroundColor(Color.parseColor(viewColor));
        viewFourth.setBackgroundColor(Color.parseColor(viewColor));
        viewFifth.setBackgroundColor(Color.parseColor(viewColor));

        setData(adItemData, sourceAppend);
    }

    private void setPrivacyListener() {
        tvPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog(PrivacyPermissionDialog.TAB_PERMISSION);
            }
        });
        tvPrivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog(PrivacyPermissionDialog.TAB_PRIVACY);
            }
        });
        tvDescription.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog(PrivacyPermissionDialog.TAB_DESCRIPTION);
            }
        });
    }

    /**
     * show app version、permission or function description、advertisers
     *
     * @param type 1.pemission 0.privacy 2.function description
     */
    private void showPrivacyDialog(int tab) {
        // A new dialog is created on each tap and opened on the given tab with the data and source
        // stored by setDataBg.
        PrivacyPermissionDialog dialog =
                new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        if (!dialog.isShowing()) {
            dialog.show(tab);
        }
    }


    /**
     * @param adItemData
     * @param background true 白色, false 黑色
     */
    public void setDataBg(@Nullable ADItemData adItemData, boolean background, String sourceAppend) {
        // When shouldShowElement returns false, the row is set GONE and no colours or texts are
        // applied. No path in this class sets it back to VISIBLE, so a later call with showable
        // data leaves it hidden.
        this.mAdItemData = adItemData;
        this.mSourceAppend = sourceAppend;
        boolean show = FiveElementCheckUtil.shouldShowElement(adItemData);

        if (show) {
            if (background) {
                setDataWhiteBg(adItemData, sourceAppend);
            } else {
                setDataBlackBg(adItemData, sourceAppend);
            }
        } else {
            this.setVisibility(GONE);
        }
    }

    /**
     * Narrower limits for this half-banner style: the version is capped at 27 dp on one ellipsized
     * line, the name at 4 ems and the developer at 6.
     */
    public void setRewardHalfBannerStyle103() {
        tvDeveloper.setMaxEms(6);
        tvAppName.setMaxEms(4);
        tvVersion.setMaxWidth(DensityUtils.dip2px(getContext(), 27));
        tvVersion.setMaxEms(9);
        tvVersion.setEllipsize(TextUtils.TruncateAt.END);
        tvVersion.setSingleLine();
    }

    /**
     * Same approach with more room: the version may reach 52 dp, the developer 8 ems and the name
     * 4.
     */
    public void setRewardHalfBannerStyle3() {
        tvDeveloper.setMaxEms(8);
        tvAppName.setMaxEms(4);
        tvVersion.setMaxWidth(DensityUtils.dip2px(getContext(), 52));
        tvVersion.setEllipsize(TextUtils.TruncateAt.END);
        tvVersion.setSingleLine();
    }

}
