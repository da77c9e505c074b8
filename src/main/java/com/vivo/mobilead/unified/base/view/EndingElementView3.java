/*
 * Builds a single-row strip for an ad's ending page showing the developer name followed by three
 * underlined link labels, all separated by thin dividers; each link opens a
 * PrivacyPermissionDialog on its own tab. setDataBg is the entry point: it stores the ad and
 * source string used by later clicks, asks FiveElementCheckUtil whether the block may be shown,
 * and then applies colours and fills the developer text or hides the view. A dialog listener set
 * through setPermissionDialogListener is attached to each dialog as it is opened.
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
 * 结束页应用信息元素视图，单行展示
 */
public class EndingElementView3 extends LinearLayout {
    private TextView tvDeveloper;
    private TextView tvPermission;
    private TextView tvPrivacy;
    private TextView tvDescription;

    private View viewFirst;
    private View viewSecond;
    private View viewThird;

    private ADItemData mAdItemData;
    private String mSourceAppend;
    /**
     * Attached to each dialog when that dialog is created, so it must be set before a click to
     * reach that dialog; it stays null if the setter is never called.
     */
    private PrivacyPermissionDialog.OnDialogListener mPermissionDialogListener;

    public EndingElementView3(Context context) {
        this(context, null);
    }

    public EndingElementView3(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndingElementView3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        initView(context);
    }

    /**
     * Children are added straight to this horizontal view; only the developer label is limited, to
     * one line and 20 ems with an ending ellipsis.
     */
    private void initView(Context context) {
        tvDeveloper = new TextView(context);
        tvPermission = new TextView(context);
        tvPrivacy = new TextView(context);
        tvDescription = new TextView(context);


        tvDeveloper.setIncludeFontPadding(false);
        tvPermission.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);


        tvDeveloper.setMaxLines(1);
        tvDeveloper.setMaxEms(20);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);

        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Link texts are set once here from the decoders; setData only changes the developer
        // label.
        tvPermission.setText(ByteStringDecoder.decode(new byte[]{}, 117));
        tvPrivacy.setText(StringDecoder.decode(new byte[]{}, 118));
        tvDescription.setText(StringDecoder.decode(new byte[]{}, 236));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);

        // One LayoutParams object, 1dip by 10dip with 5dip side margins, is shared by all three
        // dividers.
        LinearLayout.LayoutParams viewParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewParams.height = DensityUtils.dip2px(context, 10);
        viewParams.width = DensityUtils.dip2px(context, 1);
        viewParams.leftMargin = DensityUtils.dip2px(context, 5);
        viewParams.rightMargin = DensityUtils.dip2px(context, 5);

        // Row order is developer, privacy, permission, description, with a divider between each
        // pair.
        addView(tvDeveloper);
        addView(viewFirst, viewParams);
        addView(tvPrivacy);
        addView(viewSecond, viewParams);
        addView(tvPermission);
        addView(viewThird, viewParams);
        addView(tvDescription);

        // Listeners are attached last, after every label exists.
        setPrivacyListener();
    }


    /**
     * Sets only the developer text; a null ad or missing app info leaves it unchanged, and any
     * exception while reading it is caught and ignored, also leaving the label as it was.
     */
    private void setData(ADItemData adItemData, String sourceAppend) {
        if (adItemData != null && adItemData.getNormalAppInfo() != null) {
            try {
                NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
                tvDeveloper.setText(normalAppInfo.getDeveloper());
            } catch (Exception e) {

            }
        }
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
     * Builds a fresh dialog per click from the ad and source last stored by setDataBg, and
     * attaches the current listener before showing it on the requested tab.
     */
    private void showPrivacyDialog(int tab) {
        PrivacyPermissionDialog privacyPermissionDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        privacyPermissionDialog.setDialogListener(mPermissionDialogListener);
        if (!privacyPermissionDialog.isShowing()) {
            privacyPermissionDialog.show(tab);
        }
    }

    /**
     * Both backgrounds use the same text and divider colours; isWhiteBg only changes the developer
     * label's width.
     */
    public void setDataBg(ADItemData adItemData, boolean isWhiteBg, String sourceAppend) {
        this.mAdItemData = adItemData;
        this.mSourceAppend = sourceAppend;
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            String strColor = StringDecoder.decode(new byte[]{}, 108);
            tvDeveloper.setTextColor(Color.parseColor(strColor));
            tvPermission.setTextColor(Color.parseColor(strColor));
            tvPrivacy.setTextColor(Color.parseColor(strColor));
            tvDescription.setTextColor(Color.parseColor(strColor));

            String lineColor = StringDecoder.decode(new byte[]{}, 27);
            viewFirst.setBackgroundColor(Color.parseColor(lineColor));
            viewSecond.setBackgroundColor(Color.parseColor(lineColor));
            viewThird.setBackgroundColor(Color.parseColor(lineColor));

            // On a dark background the developer label is narrowed from 20 to 12 ems; the white
            // path never sets it back, so after one dark call the label stays at 12 ems.
            if (!isWhiteBg) {
                tvDeveloper.setMaxEms(12);
            }
            setData(adItemData, sourceAppend);
        } else {
            // A failed check sets GONE, and nothing here makes the view visible again.
            setVisibility(GONE);
        }
    }

    /**
     * Stored for later clicks only; a dialog already open keeps the listener it was given.
     */
    public void setPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener dialogListener) {
        this.mPermissionDialogListener = dialogListener;
    }


}
