/*
 * Builds a two-row strip of app details for an ad: the upper row shows app name, developer and
 * version, and the lower row holds three underlined entries that each open a
 * PrivacyPermissionDialog on a different tab. The constructor builds every child view at once.
 * Later, setDataBg stores the ad data and source string, picks a white- or black-background colour
 * scheme and fills the upper row, or hides the whole view when FiveElementCheckUtil rejects the
 * ad. The stored data and the listener from setDialogListener are read only when an entry is
 * clicked, so both should be set before the user taps.
 */
package com.vivo.mobilead.unified.base.view;

import obfuscation.strings.runtime.codec.impl.StringDecoder;
import obfuscation.strings.runtime.codec.impl.ByteStringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;

/**
 * 应用要素展示：上行为应用名称、开发者、版本，下行为隐私、权限、介绍入口
 */
public class EndingElementView4 extends LinearLayout {

    /**
     * Upper-row texts, filled by setData from the ad's NormalAppInfo.
     */
    private TextView tvAppName;
    private TextView tvDeveloper;
    private TextView tvVersion;
    /**
     * Lower-row entries with fixed labels set in initView; each opens the dialog on its own tab.
     */
    private TextView tvPermission;
    private TextView tvPrivacy;
    private TextView tvDescription;
    /**
     * Thin vertical dividers: the first two sit in the upper row and the last two in the lower
     * row. Their colour comes from setDataBlackBg or setDataWhiteBg.
     */
    private View viewFirst;
    private View viewSecond;
    private View viewThird;
    private View viewFourth;

    /**
     * Kept by setDataBg so that later clicks build the dialog from the same ad; it stays null
     * until setDataBg runs.
     */
    private ADItemData mAdItemData;
    private String mSourceAppend;
    private PrivacyPermissionDialog privacyPermissionDialog;
    /**
     * Handed to every dialog that a click creates, so it must be set through setDialogListener
     * before the click to take effect.
     */
    private PrivacyPermissionDialog.OnDialogListener mDialogListener;

    public EndingElementView4(Context context) {
        this(context, null);
    }

    public EndingElementView4(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the view is vertical and centred and its children exist before
     * any setter runs.
     */
    public EndingElementView4(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        initView(context);
    }

    /**
     * Creates the six texts and four dividers and arranges them into two rows; at this point only
     * the lower-row labels have text.
     */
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
        // Version, app name and developer are capped in width and cut with an ellipsis, so one
        // long value can't push the row wider: version and app name get 64 dp, developer 136 dp.
        tvVersion.setMaxWidth(DensityUtils.dip2px(context, 64));
        tvVersion.setEllipsize(TextUtils.TruncateAt.END);
        tvVersion.setSingleLine();

        tvPermission.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);

        tvAppName.setMaxLines(1);
        tvAppName.setMaxWidth(DensityUtils.dip2px(context, 64));
        tvAppName.setEllipsize(TextUtils.TruncateAt.END);

        tvDeveloper.setMaxLines(1);
        tvDeveloper.setMaxWidth(DensityUtils.dip2px(context, 136));
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);


        tvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        // OR-ing in the underline flag keeps the paint's existing flags while marking the three
        // entries as links.
        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tvPermission.setText(StringDecoder.decode(new byte[]{}, 244));
        tvPrivacy.setText(ByteStringDecoder.decode(new byte[]{}, 192));
        tvDescription.setText(StringDecoder.decode(new byte[]{}, 54));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);
        viewFourth = new View(context);

        // One LayoutParams instance serves all four dividers, giving each a 1 x 10 dp bar with 5
        // dp on both sides; changing it later changes every divider.
        LayoutParams lineLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lineLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        lineLayoutParams.height = DensityUtils.dip2px(context, 10);
        lineLayoutParams.width = DensityUtils.dip2px(context, 1);
        lineLayoutParams.leftMargin = DensityUtils.dip2px(context, 5);
        lineLayoutParams.rightMargin = DensityUtils.dip2px(context, 5);

        LinearLayout topLayout = new LinearLayout(context);
        topLayout.setGravity(Gravity.CENTER);
        topLayout.setOrientation(HORIZONTAL);
        topLayout.addView(tvAppName);
        topLayout.addView(viewFirst, lineLayoutParams);
        topLayout.addView(tvDeveloper);
        topLayout.addView(viewSecond, lineLayoutParams);
        topLayout.addView(tvVersion);
        // Each row fills the parent width and centres its children, so a short row sits in the
        // middle.
        addView(topLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setGravity(Gravity.CENTER);
        bottomLayout.setOrientation(HORIZONTAL);
        bottomLayout.addView(tvPrivacy);
        bottomLayout.addView(viewThird, lineLayoutParams);
        bottomLayout.addView(tvPermission);
        bottomLayout.addView(viewFourth, lineLayoutParams);
        bottomLayout.addView(tvDescription);
        LayoutParams bottomlayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives a 5 dp gap between the upper and lower rows.
        bottomlayoutParams.topMargin = DensityUtils.dip2px(context, 5);

        addView(bottomLayout, bottomlayoutParams);

        // The three entries open the same dialog type, and only the tab constant differs.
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
     * Fills the upper row only when both the ad and its NormalAppInfo are present; otherwise the
     * texts keep whatever they held before. The version text is a fixed prefix joined to the
     * version name.
     */
    private void setData(ADItemData mAdItemData, String mSourceAppend) {
        if (mAdItemData != null && mAdItemData.getNormalAppInfo() != null) {
            NormalAppInfo normalAppInfo = mAdItemData.getNormalAppInfo();
            //应用名称、版本、开发者
            tvAppName.setText(normalAppInfo.getName());
            tvDeveloper.setText(normalAppInfo.getDeveloper());
            tvVersion.setText(ByteStringDecoder.decode(new byte[]{}, 72) + normalAppInfo.getVersionName());
        }
    }

    /**
     * Dark-background scheme: one text colour goes to all six labels and one line colour to all
     * four dividers, then the data is filled. Color.parseColor throws IllegalArgumentException if
     * a string is not a valid colour.
     */
    private void setDataBlackBg(ADItemData mAdItemData, String mSourceAppend) {
        String textColor = StringDecoder.decode(new byte[]{}, 186);
        tvAppName.setTextColor(Color.parseColor(textColor));
        tvDeveloper.setTextColor(Color.parseColor(textColor));
        tvVersion.setTextColor(Color.parseColor(textColor));
        tvPermission.setTextColor(Color.parseColor(textColor));
        tvPrivacy.setTextColor(Color.parseColor(textColor));
        tvDescription.setTextColor(Color.parseColor(textColor));
        String lineColor = StringDecoder.decode(new byte[]{}, 180);
        viewFirst.setBackgroundColor(Color.parseColor(lineColor));
        viewSecond.setBackgroundColor(Color.parseColor(lineColor));
        viewThird.setBackgroundColor(Color.parseColor(lineColor));
        viewFourth.setBackgroundColor(Color.parseColor(lineColor));
        setData(mAdItemData, mSourceAppend);

    }

    /**
     * Light-background counterpart of setDataBlackBg, taking the same steps with its own two
     * colours.
     */
    private void setDataWhiteBg(ADItemData mAdItemData, String mSourceAppend) {
        String textColor = StringDecoder.decode(new byte[]{}, 158);
        tvAppName.setTextColor(Color.parseColor(textColor));
        tvDeveloper.setTextColor(Color.parseColor(textColor));
        tvVersion.setTextColor(Color.parseColor(textColor));
        tvPermission.setTextColor(Color.parseColor(textColor));
        tvPrivacy.setTextColor(Color.parseColor(textColor));
        tvDescription.setTextColor(Color.parseColor(textColor));
        String lineColor = StringDecoder.decode(new byte[]{}, 231);
        viewFirst.setBackgroundColor(Color.parseColor(lineColor));
        viewSecond.setBackgroundColor(Color.parseColor(lineColor));
        viewThird.setBackgroundColor(Color.parseColor(lineColor));
        viewFourth.setBackgroundColor(Color.parseColor(lineColor));
        setData(mAdItemData, mSourceAppend);
    }

    /**
     * Builds a new dialog on each click from the stored ad data, source string and listener, and
     * shows it on the given tab.
     */
    private void showPrivacyDialog(int tab) {
        PrivacyPermissionDialog dialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        dialog.setDialogListener(this.mDialogListener);
        if (!dialog.isShowing()) {
            dialog.show(tab);
        }
    }

    /**
     * Stores the ad and source string first, so clicks use them even when the view is hidden. When
     * FiveElementCheckUtil.shouldShowElement is false, the view becomes INVISIBLE, which keeps its
     * space in the layout, and no colours or texts are set. Otherwise whiteBg picks the colour
     * scheme.
     */
    public void setDataBg(ADItemData mAdItemData, boolean whiteBg, String mSourceAppend) {
        this.mAdItemData = mAdItemData;
        this.mSourceAppend = mSourceAppend;
        if (FiveElementCheckUtil.shouldShowElement(mAdItemData)) {
            if (whiteBg) {
                setDataWhiteBg(mAdItemData, mSourceAppend);
            } else {
                setDataBlackBg(mAdItemData, mSourceAppend);
            }
        } else {
            setVisibility(INVISIBLE);
        }

    }

    /**
     * Only stores the listener, so it applies to dialogs created by later clicks.
     */
    public void setDialogListener(PrivacyPermissionDialog.OnDialogListener onDialogListener) {
        this.mDialogListener = onDialogListener;
    }


}
