/*
 * Builds a two-row strip of app details for an ad's ending page. The first row shows the app name,
 * developer and version, separated by thin vertical dividers. The second row shows three
 * underlined link labels, and each one opens a PrivacyPermissionDialog on its own tab. The
 * constructors only build the empty layout. setDataBg is the entry point: it stores the ad and
 * source string, asks FiveElementCheckUtil whether the block may be shown, and then either applies
 * one of two colour schemes and fills the text or hides the whole view.
 */
package com.vivo.mobilead.unified.base.view;

import obfuscation.strings.runtime.cipher.decode.StringDecoder;
import obfuscation.strings.runtime.cipher.decode.ByteStringDecoder;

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

/**
 * 结束页应用信息元素视图，分两行展示
 */
public class EndingElementView2 extends LinearLayout {
    private TextView tvAppName;
    private TextView tvDeveloper;
    private TextView tvVersion;
    private TextView tvPermission;
    private TextView tvPrivacy;
    private TextView tvDescription;
    /**
     * Divider views placed between labels; they have no content and show only the background
     * colour set by the colour methods.
     */
    private View viewFirst;
    private View viewSecond;
    private View viewThird;
    private View viewFourth;
    /**
     * Saved by setDataBg and handed unchanged to every dialog this view opens, so setDataBg should
     * run before a link can be tapped.
     */
    private String mSourceAppend;
    private ADItemData mAdItemData;

    private PrivacyPermissionDialog privacyPermissionDialog;

    public EndingElementView2(Context context) {
        this(context, null);
    }

    public EndingElementView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the vertical orientation and the full child tree exist
     * before any data call.
     */
    public EndingElementView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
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


        // Font padding is turned off on every label, so each label's height follows its text.
        tvAppName.setIncludeFontPadding(false);
        tvDeveloper.setIncludeFontPadding(false);
        tvVersion.setIncludeFontPadding(false);
        tvPermission.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);


        // The name and developer are the only labels capped to one line and a width in ems, with
        // an ellipsis at the end; a name longer than about five ems is cut off rather than pushing
        // the developer and version further along the row.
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

        // Only the three link labels are underlined.
        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Link label texts come from StringDecoder once and setData never changes them.
        tvPermission.setText(StringDecoder.decode(new byte[]{}, 238));
        tvPrivacy.setText(StringDecoder.decode(new byte[]{}, 169));
        tvDescription.setText(StringDecoder.decode(new byte[]{}, 40));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);
        viewFourth = new View(context);

        // One LayoutParams object, 1dip wide by 10dip tall with 5dip on each side, is shared by
        // all four dividers, so editing it affects every divider.
        LinearLayout.LayoutParams viewParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewParams.height = DensityUtils.dip2px(context, 10);
        viewParams.width = DensityUtils.dip2px(context, 1);
        viewParams.leftMargin = DensityUtils.dip2px(context, 5);
        viewParams.rightMargin = DensityUtils.dip2px(context, 5);

        // First row order is name, divider, developer, divider, version; the row fills the parent
        // width and centres its content.
        LinearLayout firstLineLinear = new LinearLayout(context);
        firstLineLinear.setGravity(Gravity.CENTER);
        firstLineLinear.setOrientation(LinearLayout.HORIZONTAL);
        firstLineLinear.addView(tvAppName);
        firstLineLinear.addView(viewFirst, viewParams);
        firstLineLinear.addView(tvDeveloper);
        firstLineLinear.addView(viewSecond, viewParams);
        firstLineLinear.addView(tvVersion);

        LinearLayout.LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        addView(firstLineLinear, layoutParams);

        // Second row order is privacy, divider, permission, divider, description, placed 5dip
        // below the first row.
        LinearLayout twoLineLinear = new LinearLayout(context);
        twoLineLinear.setGravity(Gravity.CENTER);
        twoLineLinear.setOrientation(LinearLayout.HORIZONTAL);
        twoLineLinear.addView(tvPrivacy);
        twoLineLinear.addView(viewThird, viewParams);
        twoLineLinear.addView(tvPermission);
        twoLineLinear.addView(viewFourth, viewParams);
        twoLineLinear.addView(tvDescription);

        LinearLayout.LayoutParams layoutParams2 = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = DensityUtils.dip2px(context, 5);

        addView(twoLineLinear, layoutParams2);


        // The three handlers differ only in the tab constant passed to showPrivacyDialog.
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
     * Fills the three first-row labels from the ad's NormalAppInfo; with a null ad or no app info
     * it returns without touching them, so they keep any earlier text.
     */
    private void setData(ADItemData adItemData, String sourceAppend) {
        if (adItemData != null && adItemData.getNormalAppInfo() != null) {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();

            tvAppName.setText(normalAppInfo.getName());

            tvDeveloper.setText(normalAppInfo.getDeveloper());
            // The version label is a decoded prefix followed directly by the version name, with no
            // separator added here.
            tvVersion.setText(StringDecoder.decode(new byte[]{}, 255) + normalAppInfo.getVersionName());

        }
    }

    /**
     * Colours every label with one parsed colour and every divider with another, then fills the
     * text; Color.parseColor throws IllegalArgumentException on a string it cannot parse, which
     * would stop before setData runs. Colours are applied even when the ad has no app info.
     */
    private void setDataBlackBg(ADItemData adItemData, String sourceAppend) {
        String strColor = ByteStringDecoder.decode(new byte[]{}, 179);
        tvAppName.setTextColor(Color.parseColor(strColor));
        tvDeveloper.setTextColor(Color.parseColor(strColor));
        tvVersion.setTextColor(Color.parseColor(strColor));
        tvPermission.setTextColor(Color.parseColor(strColor));
        tvPrivacy.setTextColor(Color.parseColor(strColor));
        tvDescription.setTextColor(Color.parseColor(strColor));

        String lineColor = ByteStringDecoder.decode(new byte[]{}, 161);
        viewFirst.setBackgroundColor(Color.parseColor(lineColor));
        viewSecond.setBackgroundColor(Color.parseColor(lineColor));
        viewThird.setBackgroundColor(Color.parseColor(lineColor));
        viewFourth.setBackgroundColor(Color.parseColor(lineColor));
        setData(adItemData, sourceAppend);
    }

    /**
     * Same steps as setDataBlackBg with the white-background colour strings; here the divider
     * colour is read with StringDecoder rather than ByteStringDecoder.
     */
    private void setDataWhiteBg(ADItemData adItemData, String sourceAppend) {
        String strColor = ByteStringDecoder.decode(new byte[]{}, 7);
        tvAppName.setTextColor(Color.parseColor(strColor));
        tvDeveloper.setTextColor(Color.parseColor(strColor));
        tvVersion.setTextColor(Color.parseColor(strColor));
        tvPermission.setTextColor(Color.parseColor(strColor));
        tvPrivacy.setTextColor(Color.parseColor(strColor));
        tvDescription.setTextColor(Color.parseColor(strColor));

        String lineColor = StringDecoder.decode(new byte[]{}, 238);
        viewFirst.setBackgroundColor(Color.parseColor(lineColor));
        viewSecond.setBackgroundColor(Color.parseColor(lineColor));
        viewThird.setBackgroundColor(Color.parseColor(lineColor));
        viewFourth.setBackgroundColor(Color.parseColor(lineColor));
        setData(adItemData, sourceAppend);
    }


    /**
     * A new dialog is built on every click from the ad and source last stored by setDataBg, so a
     * later setDataBg call changes what the next click shows; it is shown on the requested tab
     * unless it already reports itself showing.
     */
    private void showPrivacyDialog(int tab) {
        PrivacyPermissionDialog dialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);

        if (!dialog.isShowing()) {
            dialog.show(tab);
        }
    }

    /**
     * isWhiteBg picks the colour scheme and adItemData supplies the text.
     */
    public void setDataBg(ADItemData adItemData, boolean isWhiteBg, String sourceAppend) {
        // The ad and source are stored before the check, on both the shown and the hidden path.
        this.mAdItemData = adItemData;
        this.mSourceAppend = sourceAppend;
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            if (isWhiteBg) {
                setDataWhiteBg(adItemData, sourceAppend);
            } else {
                setDataBlackBg(adItemData, sourceAppend);
            }
        } else {
            // When the check fails the view is set to GONE; nothing in this class sets it visible
            // again, so a caller reusing the view for a later ad must restore visibility itself.
            setVisibility(GONE);
        }
    }

}
