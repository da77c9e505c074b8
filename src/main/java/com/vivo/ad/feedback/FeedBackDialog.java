/*
 * Shows a rounded white dialog that lists an ad's feedback reasons in two levels. show() opens it
 * only for a live Activity and a non-empty feedback list taken from the ADItemData given to
 * setFeedbackData; if feedback for that ad was already reported, it only shows a toast. Tapping an
 * item that has children swaps the list to those children and puts a header with a back arrow on
 * top; the arrow restores the top level. Tapping a leaf dismisses the dialog, shows a toast,
 * notifies the FeedbackListener, reports the choice and marks the ad as reported. Builder gathers
 * data and listeners, then creates and shows a fresh dialog.
 */
package com.vivo.ad.feedback;

import obfuscated.strings.runtime.codec.decoder.ByteStringDecoder;
import obfuscated.strings.runtime.codec.decoder.StringDecoder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ad.model.ADFeedback;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.WeakOnDismissListener;
import com.vivo.mobilead.listener.WeakOnShowListener;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;

import java.util.ArrayList;

public class FeedBackDialog extends Dialog {

    private Context context;
    private ListView feedbackList;
    /**
     * Holds the optional header at index 0 and then the list, so a child count of 2 means the
     * header is attached.
     */
    private MaxHeightLinearLayout rootView;
    /**
     * Built on the first drill-down and reused after that; headTitle is assigned in the same step.
     */
    private View headView;
    private TextView headTitle;


    private FeedbackAdapter adapter;

    private ADItemData adItemData;
    private String sourceAppend;

    private FeedbackListener feedbackListener;

    public FeedBackDialog(@NonNull Context context) {
        // Defaults to centered placement with no vertical offset.
        this(context, Gravity.CENTER, 0f);
    }

    public FeedBackDialog(@NonNull Context context, int gravity, float x) {
        super(context);
        this.context = context;
        initDialog(gravity, x);

    }

    private void initDialog(int gravity, float x) {
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = this.getWindow();
        if(dialogWindow!= null){
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The x argument becomes the window's y offset in dp relative to the gravity; x = 20
            // shifts it by 20dp converted to pixels.
            lp.y = DensityUtils.dp2px(context, x);
            dialogWindow.setGravity(gravity);
            // A transparent window background lets only the rounded white drawable show.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(DensityUtils.dp2px(context, 10));

        // The second argument is 249dp converted to pixels.
        rootView = new MaxHeightLinearLayout(context, DensityUtils.dp2px(context, 249));
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackground(drawable);

        adapter = new FeedbackAdapter(context);

        feedbackList = new ListView(context);
        feedbackList.setBackground(drawable);

        feedbackList.setDividerHeight(0);
        feedbackList.setAdapter(adapter);
        feedbackList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ADFeedback item = adapter.getItem(position);
                if (item != null) {
                    // A non-empty children list opens a sub-list; null or empty children mean the
                    // tapped item itself is the chosen reason.
                    if(!(item.getChildren() == null || item.getChildren().size() == 0)){
                        showMinorFeedback(item.getName(), item.getChildren());
                    }else{
                        selectFeedback(item);
                    }
                }
            }
        });


        rootView.addView(feedbackList, new LinearLayout.LayoutParams(-1, -2));
        // The content is fixed at 320dp wide and wraps its height.
        setContentView(rootView, new ViewGroup.LayoutParams(DensityUtils.dp2px(context, 320), -2));
    }

    private void selectFeedback(ADFeedback item) {
        // The dialog closes before the toast, the listener callback and the report run.
        dismiss();
        toast();
        if(feedbackListener != null){
            feedbackListener.onFeedback(item.getId());
        }
        ReportUtil.reportFeedback(adItemData, item.getId(), sourceAppend);
        // With this flag set, later show() calls for the same ad only toast instead of opening the
        // dialog again.
        if (adItemData.getADMarkInfo() != null) {
            adItemData.getADMarkInfo().setReportFeedback(true);
        }
    }

    private void showMajorFeedback() {
        // The header is removed only when it is attached, so this is also safe when it was never
        // built.
        if(headView != null && rootView.getChildCount() == 2){
            rootView.removeView(headView);
        }
        adapter.showMajorFeedback(adItemData.getFeedbacks());
    }

    private void showMinorFeedback(String title, ArrayList<ADFeedback> children) {
        // An empty child list or an empty title leaves the current list and header unchanged.
        if(children == null || children.size() == 0) return;
        if(TextUtils.isEmpty(title)) return;
        if(headView == null){
            // This must run before setText, because buildHeadView is what assigns headTitle.
            headView = buildHeadView();
        }
        headTitle.setText(title);
        // Index 0 places the header above the list.
        rootView.addView(headView, 0, new LinearLayout.LayoutParams(-1, -2));
        adapter.showMinorFeedback(children);
    }


    private View buildHeadView() {
        RelativeLayout headView = new RelativeLayout(context);
        // The 20.33dp right padding matches the arrow area's left padding and the divider's left
        // margin.
        headView.setPadding(0,0,DensityUtils.dp2px(context, 20.33f),0);

        int headLayoutPadding = DensityUtils.dip2px(context, 10);
        RelativeLayout headArrowLayout = new RelativeLayout(context);
        // A generated id is needed so the title can be placed to the right of this area.
        headArrowLayout.setId(ViewUtils.generateViewId());
        headArrowLayout.setPadding(DensityUtils.dp2px(context, 20.33f), headLayoutPadding, headLayoutPadding, headLayoutPadding);
        ImageView arrowView = new ImageView(context);
        arrowView.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 62)));
        headArrowLayout.addView(arrowView, new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 7.67f), DensityUtils.dp2px(context, 13.27f)));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        headView.addView(headArrowLayout, layoutParams);
        // The whole padded arrow area takes the tap that returns to the top-level list, not just
        // the small icon.
        headArrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMajorFeedback();
            }
        });


        headTitle = new TextView(context);
        headTitle.setId(ViewUtils.generateViewId());
        headTitle.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 246)));
        headTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 14.67);
        // Long titles stay on one line and end in an ellipsis.
        headTitle.setSingleLine();
        headTitle.setEllipsize(TextUtils.TruncateAt.END);
        headTitle.setGravity(Gravity.CENTER);
        headTitle.setPadding(DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 15.33f), DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 16.67f));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, -2);
        titleParams.addRule(11);
        titleParams.addRule(RelativeLayout.RIGHT_OF, headArrowLayout.getId());
        titleParams.rightMargin = DensityUtils.dip2px(context, 17.67f);
        headView.addView(headTitle, titleParams);

        ImageView lineView = new ImageView(context);
        lineView.setImageDrawable(new ColorDrawable(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 64))));
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(-1, DensityUtils.dp2px(context, 0.5f));
        // The 0.5dp divider sits under the title and starts 20.33dp from the left edge.
        lineParams.addRule(RelativeLayout.BELOW, headTitle.getId());
        lineParams.leftMargin = DensityUtils.dp2px(context, 20.33f);
        headView.addView(lineView, lineParams);

        return headView;
    }


    @Override
    public void show() {
        // Returns quietly for a null context, a context that is not an Activity, or a finishing
        // Activity. This also guarantees the Activity cast in toast().
        if(context == null || !(context instanceof Activity) || ((Activity)context).isFinishing()) return;
        // No data or an empty feedback list means the dialog is never shown.
        if (adItemData != null && adItemData.getFeedbacks() != null && adItemData.getFeedbacks().size()!= 0) {
            if(adItemData.getADMarkInfo() != null && adItemData.getADMarkInfo().isReportFeedback()){
                toast();
                return;
            }
            // Resets to the top-level list and drops any leftover header before the window
            // appears.
            showMajorFeedback();
            super.show();
        }

    }

    private void toast() {
        // The cast relies on the context already having passed the Activity check in show().
        if(!((Activity)context).isFinishing()) {
            Toast toast = Toast.makeText(context, ByteStringDecoder.decode(new byte[]{}, 162), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Must be called before show(), which reads adItemData to decide whether to open.
     */
    public void setFeedbackData(ADItemData adItemData, String sourceAppend){
        this.adItemData = adItemData;
        this.sourceAppend = sourceAppend;
    }

    public void setFeedbackListener(FeedbackListener listener){
        this.feedbackListener = listener;
    }

    public interface FeedbackListener{
        /**
         * Receives the id of the leaf reason the user picked.
         */
        void onFeedback(String id);
    }



    public static class Builder{
        private Context context;
        private String sourceAppend;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnShowListener showListener;

        private FeedbackListener feedbackListener;

        private ADItemData adItemData;

        public Builder (Context context) {
            this.context = context;

        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setFeedbackListener(FeedbackListener feedbackListener) {
            this.feedbackListener = feedbackListener;
            return this;
        }

        public Builder setAdItemData(ADItemData adItemData){
            this.adItemData = adItemData;
            return this;
        }

        public void showFeedback(){
            showFeedback(Gravity.CENTER, 0f);
        }

        public void showFeedback(int gravity, float x){
            // Every call builds a new dialog; nothing from an earlier dialog is reused.
            FeedBackDialog dialog = new FeedBackDialog(context, gravity, x);
            dialog.setFeedbackData(adItemData, sourceAppend);
            // Listeners are wrapped in the Weak listener classes even when they were never set and
            // are null.
            dialog.setOnDismissListener(new WeakOnDismissListener<>(dismissListener));
            dialog.setOnShowListener(new WeakOnShowListener<>(showListener));
            dialog.setFeedbackListener(feedbackListener);
            dialog.show();
        }
    }
}
