/*
 * Small text label shown on an ad that opens a feedback dialog when tapped. Views are made only
 * through BuilderNewFeedBack.getView, because the constructor is private. The label shows the ad's
 * text followed by its tag. A click passes the builder's ad data, source suffix and listeners to
 * UnifiedFeedBackDialog.Builder and shows the dialog. showFeedback can swap in another builder,
 * which later clicks then reuse.
 */
package com.vivo.ad.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.util.DensityUtils;

/**
 * Description: <广告上的反馈入口：显示广告文字与标签，点开分页反馈弹窗><br>
 */
public class UnifiedFeedBackView extends TextView implements View.OnClickListener {
    private BuilderNewFeedBack mBuilder;

    private UnifiedFeedBackView(Context context, BuilderNewFeedBack builder) {
        super(context);
        mBuilder = builder;
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        setTextColor(Color.WHITE);
        // Translucent black background behind white text, with an alpha of 0x66.
        setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        int padding = DensityUtils.dp2px(context, 4);
        // The vertical padding is half the horizontal: 4dp on the left and right, 2dp on the top
        // and bottom.
        setPadding(padding, padding / 2, padding, padding / 2);
        ADItemData itemData = builder.adItemData;
        if (itemData != null) {
            // A null part counts as empty. Example: text "Ad" with a null tag shows "Ad". A null
            // item leaves the label without text.
            setText((itemData.getAdText() == null ? "" : itemData.getAdText())
                    + (itemData.getTag() == null ? "" : itemData.getTag()));
        }
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        showFeedback(mBuilder);
    }

    /**
     * 以给定的设置打开反馈弹窗，之后点击也用这套设置
     */
    public void showFeedback(BuilderNewFeedBack builder) {
        // Stores the builder first, so the next click opens the dialog with these same settings.
        mBuilder = builder;
        new UnifiedFeedBackDialog.Builder(getContext())
                .setAdItemData(builder.adItemData)
                .setSourceAppend(builder.sourceAppend)
                .setShowListener(builder.showListener)
                .setDismissListener(builder.dismissListener)
                .setPrivacyAndPermissionDialogListener(builder.privacyListener)
                .showFeedback();
    }

    /**
     * 只留入口，不显示文字
     */
    public void setSimpleTag() {
        setText("");
    }

    /**
     * Holds the ad item, the source suffix and optional dialog listeners. Unset listeners stay
     * null and are passed on as null.
     */
    public static class BuilderNewFeedBack {
        private final Context context;
        private final ADItemData adItemData;
        private final String sourceAppend;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;
        private PrivacyPermissionDialog.OnDialogListener privacyListener;

        public BuilderNewFeedBack(Context context, ADItemData adItemData, String sourceAppend) {
            this.context = context;
            this.adItemData = adItemData;
            this.sourceAppend = sourceAppend;
        }

        public BuilderNewFeedBack setOnShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public BuilderNewFeedBack setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public BuilderNewFeedBack setPrivacyAndPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener listener) {
            this.privacyListener = listener;
            return this;
        }

        public UnifiedFeedBackView getView() {
            // Each call builds a new view that shares this builder.
            return new UnifiedFeedBackView(context, this);
        }
    }
}
