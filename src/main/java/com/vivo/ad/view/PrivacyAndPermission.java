/*
 * Builds a horizontal row of three small clickable text labels and opens a PrivacyPermissionDialog
 * when any of them is tapped. Callers pass the ad and a source suffix through setAdItemData, and
 * optionally a listener through setDialogListener, before a tap. Each tap records which label was
 * hit in mShowPermissionDefault, reports the click through ReportUtil, then builds and shows a new
 * dialog opened on that choice. setShadowLayer, setTextColor and updatePrivacy restyle the same
 * three labels afterward, and updatePrivacy also inserts two thin line views between them.
 */
package com.vivo.ad.view;

import strings.strings.strings.codec.codec.StringDecoder;
import strings.strings.strings.codec.codec.TextDecoder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;

/**
 * <p>隐私和权限View</p>
 */
public class PrivacyAndPermission extends LinearLayout {

    /**
     * Ad passed to both the click report and the dialog; while it is null, taps are still reported
     * but no dialog opens.
     */
    private ADItemData mAdItemData;
    private TextView mTvPrivacy;
    private TextView mTvPermission;
    private TextView mTvDescription;

    /**
     * Index of the label last tapped: 0 for the first, 1 for the second, 2 for the third. It is
     * handed to PrivacyPermissionDialog.show so the dialog opens on that choice.
     */
    private int mShowPermissionDefault;
    /**
     * Source suffix sent along with the ad to the report and the dialog; starts empty, but
     * setAdItemData overwrites it with whatever it receives.
     */
    private String mSourceAppend = "";
    /**
     * Replaced by a newly built dialog on every tap that has ad data.
     */
    private PrivacyPermissionDialog mDialog;
    /**
     * Listener attached to each new dialog, so it must be set before a tap to reach that tap's
     * dialog.
     */
    private PrivacyPermissionDialog.OnDialogListener mListener;

    /**
     * @param context The Context the view is running in, through which it can access the current theme,
     *                resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    private PrivacyAndPermission(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context      The Context the view is running in, through which it can access the current theme,
     *                     resources, etc.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource
     *                     that supplies default values for the view. Can be 0 to not look for defaults.
     */
    private PrivacyAndPermission(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The only public constructor; it chains through the two private ones to super(context, null,
     * 0) and initView, so instances are built in code without XML attributes.
     */
    public PrivacyAndPermission(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Creates the three labels with 11dp text and colors parsed from decoded strings, adds them as
     * children 0, 1 and 2, and wires each click to set its index and open the dialog.
     * updatePrivacy relies on this child order when it inserts its line views by index.
     */
    private void initView() {
        this.setOrientation(LinearLayout.HORIZONTAL);

        mTvPrivacy = new TextView(getContext());
        mTvPermission = new TextView(getContext());
        mTvDescription = new TextView(getContext());

        mTvPrivacy.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 227)));
        mTvPrivacy.setText(TextDecoder.decodeText(new byte[]{}, 40));
        mTvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        mTvPermission.setTextColor(Color.parseColor(TextDecoder.decodeText(new byte[]{}, 236)));
        mTvPermission.setText(StringDecoder.decodeString(new byte[]{}, 166));
        mTvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        mTvDescription.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 70)));
        mTvDescription.setText(StringDecoder.decodeString(new byte[]{}, 128));
        mTvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        LinearLayout.LayoutParams lpPrivacy = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpPrivacy.gravity = Gravity.CENTER_VERTICAL;
        // The first label gets 7dp on both sides and the second only on the right, so the labels
        // sit 7dp apart after a 7dp lead; the third uses default wrap-content params.
        lpPrivacy.leftMargin = DensityUtils.dp2px(getContext(), 7);
        lpPrivacy.rightMargin = DensityUtils.dp2px(getContext(), 7);
        LinearLayout.LayoutParams lpPermission = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpPermission.gravity = Gravity.CENTER_VERTICAL;
        lpPermission.rightMargin = DensityUtils.dp2px(getContext(), 7);

        addView(mTvPrivacy, lpPrivacy);
        addView(mTvPermission, lpPermission);
        addView(mTvDescription);

        mTvPrivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before showPrivacyDialog, which reads it when showing the dialog.
                mShowPermissionDefault = 0;
                // The click is reported before the null check in showPrivacyDialog, so it is
                // reported even when no ad has been set.
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
        mTvPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mShowPermissionDefault = 1;
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
        mTvDescription.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mShowPermissionDefault = 2;
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });

    }

    /**
     * Returns without a dialog while no ad is set; otherwise builds a new dialog for the current
     * ad and suffix, attaches the listener if one exists, and shows it opened on
     * mShowPermissionDefault.
     */
    private void showPrivacyDialog() {
        if(mAdItemData == null) {
            return;
        }
        mDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        if(mDialog != null && mListener != null) {
            mDialog.setDialogListener(mListener);
        }
        if(mDialog != null && !mDialog.isShowing()) {
            mDialog.show(mShowPermissionDefault);
        }
    }

    /**
     * Must be called before a tap for the dialog to open; both values are stored as given.
     */
    public void setAdItemData(ADItemData itemData, String sourceAppend) {
        this.mAdItemData = itemData;
        this.mSourceAppend = sourceAppend;
    }

    public void setDialogListener(PrivacyPermissionDialog.OnDialogListener listener) {
        this.mListener = listener;
    }

    /**
     * Applies the same shadow to all three labels; line views added by updatePrivacy are not
     * touched.
     */
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        if(mTvPrivacy != null) {
            mTvPrivacy.setShadowLayer(radius, dx, dy, color);
        }
        if(mTvPermission != null) {
            mTvPermission.setShadowLayer(radius, dx, dy, color);
        }
        if(mTvDescription != null) {
            mTvDescription.setShadowLayer(radius, dx, dy, color);
        }
    }

    /**
     * Overrides the colors set in initView on all three labels.
     */
    public void setTextColor(int color) {
        if(mTvPrivacy != null) {
            mTvPrivacy.setTextColor(color);
        }
        if(mTvPermission != null) {
            mTvPermission.setTextColor(color);
        }
        if(mTvDescription != null) {
            mTvDescription.setTextColor(color);
        }
    }

    /**
     * 设置隐私，权限，介绍的颜色和字号
     */
    public void updatePrivacy(int color, int textSize) {
        // Each label gets the caller's color on both the view and its paint, textSize in dip, an
        // underline, and new wrap-content params with zero side margins. These replace the 7dp
        // margins from initView, so spacing then comes from the 4dp margins of the line views.
        if (mTvPrivacy != null) {
            mTvPrivacy.setTextColor(color);
            mTvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            TextPaint textPaint = mTvPrivacy.getPaint();
            textPaint.setColor(color);
            textPaint.setAntiAlias(true);
            textPaint.setUnderlineText(true);
            textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            LayoutParams layoutParams = new LayoutParams(-2,-2);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            mTvPrivacy.setLayoutParams(layoutParams);
        }

        // A 1dp by 8dp line inserted at index 1. With the starting children privacy(0),
        // permission(1) and description(2), it lands between privacy and permission, pushing
        // permission to 2 and description to 3. Each call adds new line views, which are not
        // stored anywhere.
        View viewLine1 = new View(getContext());
        LayoutParams lineLayoutParams = new LayoutParams(DensityUtils.dip2px(getContext() , 1f) , DensityUtils.dip2px(getContext() , 8));
        lineLayoutParams.leftMargin = DensityUtils.dip2px(getContext() , 4);
        lineLayoutParams.rightMargin = DensityUtils.dip2px(getContext() , 4);
        lineLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        viewLine1.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 234)));
        addView(viewLine1,1,lineLayoutParams);

        if (mTvPermission != null) {
            mTvPermission.setTextColor(color);
            mTvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            TextPaint textPaint = mTvPermission.getPaint();
            textPaint.setColor(color);
            textPaint.setAntiAlias(true);
            textPaint.setUnderlineText(true);
            textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            LayoutParams layoutParams = new LayoutParams(-2,-2);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            mTvPermission.setLayoutParams(layoutParams);
        }

        View viewLine2 = new View(getContext());
        LayoutParams lineLayoutParams2 = new LayoutParams(DensityUtils.dip2px(getContext() , 1f) , DensityUtils.dip2px(getContext() , 8));
        lineLayoutParams2.leftMargin = DensityUtils.dip2px(getContext() , 4);
        lineLayoutParams2.rightMargin = DensityUtils.dip2px(getContext() , 4);
        lineLayoutParams2.gravity = Gravity.CENTER_VERTICAL;
        viewLine2.setBackgroundColor(Color.parseColor(TextDecoder.decodeText(new byte[]{}, 160)));
        // After the first insert, index 3 is the slot just before description, giving the order
        // privacy, line, permission, line, description.
        addView(viewLine2,3,lineLayoutParams2);

        if (mTvDescription != null) {
            mTvDescription.setTextColor(color);
            mTvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            TextPaint textPaint = mTvDescription.getPaint();
            textPaint.setColor(color);
            textPaint.setAntiAlias(true);
            textPaint.setUnderlineText(true);
            textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            LayoutParams layoutParams = new LayoutParams(-2, -2);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            mTvDescription.setLayoutParams(layoutParams);
        }
    }
}
