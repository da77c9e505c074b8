/*
 * Shows a rounded dialog, 320 dp wide, that lists an ad's feedback choices and lets the user drill
 * into nested choices before picking one. Items come from the ADItemData passed to
 * setFeedbackData, and show loads the top level from it. Tapping an item with children pushes a
 * title-to-children page onto pageIndex and inserts a header with a back control. The back control
 * pops pages until the stack is empty, and then the header is removed. Tapping a leaf reports it,
 * notifies the FeedbackListener and closes the dialog; Builder creates and shows the dialog only
 * when the context is usable and the ad has feedback items.
 */
package com.vivo.ad.feedback;

import encrypted.strings.runtime.decoder.impl.StringDecoder;
import encrypted.strings.runtime.decoder.impl.ByteStringDecoder;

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
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.listener.WeakOnDismissListener;
import com.vivo.mobilead.listener.WeakOnShowListener;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UnifiedFeedBackDialog extends Dialog {
    private static final String NOT_BAD = null;
    private static final String PRIVACY_DIALOG = null;
    private ADItemData adItemData;
    private Context context;
    private UnifiedFeedbackAdapter adapter;
    private ListView feedbackList;
    private FeedbackListener feedbackListener;
    private TextView headTitle;
    private View headView;
    /**
     * Starts as the caller's value. selectFeedback overwrites it with the result of the latest
     * choice before passing it to the listener, and showMajorFeedback forwards true to the adapter
     * on the top page.
     */
    private boolean isFeedback;
    private PrivacyPermissionDialog.OnDialogListener permissionListener;
    /**
     * Holds only the list on the top page, and the header plus the list on sub-pages.
     * showMajorFeedback treats two children as the sign that a sub-page is open.
     */
    private MaxHeightLinearLayout rootView;
    private String sourceAppend;
    private boolean isClearDim = false;
    // Stack of opened sub-pages, each mapping its title to its items
    private ArrayList<HashMap<String, ArrayList<ADFeedback>>> pageIndex = new ArrayList<>();

    public interface FeedbackListener {
        void onFeedback(String feedbackId, boolean isFeedback);
    }

    /**
     * Keeps the dimmed background by passing false.
     */
    private UnifiedFeedBackDialog(@NonNull Context context) {
        this(context, false);
    }

    public UnifiedFeedBackDialog(@NonNull Context context, boolean isClearDim) {
        super(context);
        this.context = context;
        // This is assigned before initDialog runs, because initDialog reads it to decide whether
        // to clear the dim-behind flag.
        this.isClearDim = isClearDim;
        initDialog();
    }

    /**
     * Builds the sub-page header once. It has a padded back control on the left that returns one
     * page, a centered single-line title to its right, and a divider under the title. headTitle is
     * kept in a field so each page change can retitle it.
     */
    private View buildHeadView() {
        RelativeLayout group = new RelativeLayout(this.context);
        group.setPadding(0, 0, DensityUtils.dp2px(this.context, 20.33f), 0);
        int paddingDp = DensityUtils.dip2px(this.context, 10.0f);
        RelativeLayout backLayout = new RelativeLayout(this.context);
        backLayout.setId(ViewUtils.generateViewId());
        // The back icon is only 7.67 by 13.27 dp, so the padding around it widens the touch area.
        backLayout.setPadding(DensityUtils.dp2px(this.context, 20.33f), paddingDp, paddingDp, paddingDp);
        ImageView backIcon = new ImageView(this.context);
        backIcon.setImageDrawable(AssetsTool.getDrawable(this.context, StringDecoder.decode(new byte[0], 223)));
        backLayout.addView(backIcon, new RelativeLayout.LayoutParams(DensityUtils.dp2px(this.context, 7.67f), DensityUtils.dp2px(this.context, 13.27f)));
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.ALIGN_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        group.addView(backLayout, backParams);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                UnifiedFeedBackDialog.this.showMajorFeedback();
            }
        });
        this.headTitle = new TextView(this.context);
        this.headTitle.setId(ViewUtils.generateViewId());
        this.headTitle.setTextColor(Color.BLACK);
        this.headTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        this.headTitle.setSingleLine();
        this.headTitle.setEllipsize(TextUtils.TruncateAt.END);
        this.headTitle.setGravity(Gravity.CENTER);
        this.headTitle.setPadding(DensityUtils.dp2px(this.context, 5.0f), DensityUtils.dp2px(this.context, 15.33f), DensityUtils.dp2px(this.context, 5.0f), DensityUtils.dp2px(this.context, 16.67f));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleParams.addRule(RelativeLayout.RIGHT_OF, backLayout.getId());
        titleParams.rightMargin = DensityUtils.dip2px(this.context, 17.67f);
        group.addView(this.headTitle, titleParams);
        ImageView divider = new ImageView(this.context);
        divider.setImageDrawable(new ColorDrawable(Color.parseColor(ByteStringDecoder.decode(new byte[0], 85))));
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this.context, 0.5f));
        dividerParams.addRule(RelativeLayout.BELOW, this.headTitle.getId());
        dividerParams.leftMargin = DensityUtils.dp2px(this.context, 20.33f);
        group.addView(divider, dividerParams);
        return group;
    }

    private void initDialog() {
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        // Requesting no title must happen before setContentView at the end of this method, because
        // Android rejects window feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the rounded corners of contentBack show,
            // instead of a rectangular window frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (this.isClearDim) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        // Only an Activity context can become the owner; with any other context the dialog has no
        // owner activity.
        if (this.context instanceof Activity) {
            setOwnerActivity((Activity) this.context);
        }
        GradientDrawable contentBack = new GradientDrawable();
        contentBack.setShape(GradientDrawable.RECTANGLE);
        contentBack.setColor(Color.WHITE);
        contentBack.setCornerRadius(DensityUtils.dp2px(this.context, 10.0f));
        this.rootView = new MaxHeightLinearLayout(this.context, DensityUtils.dp2px(this.context, 334.0f));
        this.rootView.setOrientation(LinearLayout.VERTICAL);
        this.rootView.setBackground(contentBack);
        this.adapter = new UnifiedFeedbackAdapter(this.context);
        this.feedbackList = new ListView(this.context);
        this.feedbackList.setBackground(contentBack);
        this.feedbackList.setSelector(android.R.color.transparent);
        this.feedbackList.setDividerHeight(0);
        this.feedbackList.setAdapter(this.adapter);
        // A tap on an item with children opens it as a sub-page; a tap on any other item is the
        // final choice. A null item is ignored.
        this.feedbackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override // android.widget.AdapterView.OnItemClickListener
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ADFeedback item = UnifiedFeedBackDialog.this.adapter.getItem(position);
                if (item != null) {
                    if (item.getChildren() != null && item.getChildren().size() != 0) {
                        UnifiedFeedBackDialog.this.showMinorFeedback(item.getName(), item.getChildren());
                    } else {
                        UnifiedFeedBackDialog.this.selectFeedback(item);
                    }
                }
            }
        });
        this.rootView.addView(this.feedbackList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(this.rootView, new ViewGroup.LayoutParams(DensityUtils.dp2px(this.context, 320.0f), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Handles a final choice by comparing its id with two decoded constants. The first shows a
     * toast and reports praise. The second closes the dialog and opens the privacy dialog. Any
     * other id shows a toast, reports the feedback and marks the ad's mark info as reported. The
     * listener then gets the id and the resulting isFeedback, and the dialog closes if it is still
     * showing.
     */
    private void selectFeedback(ADFeedback feedback) {
        if (TextUtils.equals(StringDecoder.decode(new byte[0], 144), feedback.getId())) {
            toast();
            this.isFeedback = false;
            ReportUtil.reportPraise(this.adItemData, String.valueOf(feedback.getId()), this.sourceAppend);
        } else if (TextUtils.equals(ByteStringDecoder.decode(new byte[0], 238), feedback.getId())) {
            dismiss();
            this.isFeedback = false;
            showPrivacyDialog();
        } else {
            this.isFeedback = true;
            toast();
            ReportUtil.reportFeedback(this.adItemData, String.valueOf(feedback.getId()), this.sourceAppend);
            this.adItemData.getADMarkInfo().setReportFeedback(true);
        }
        FeedbackListener feedbackListener = this.feedbackListener;
        if (feedbackListener != null) {
            feedbackListener.onFeedback(feedback.getId(), this.isFeedback);
        }
        if (isShowing()) {
            dismiss();
        }
    }

    private void setPrivacyAndPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    /**
     * Goes back one page when a sub-page header is attached; otherwise it loads the top-level
     * items. With pages [A, B], a back tap removes B, leaves index 1, retitles with A's key and
     * shows A's items at depth 1. A further tap empties the stack, removes the header and shows
     * the top level at depth 0.
     */
    private void showMajorFeedback() {
        View view = this.headView;
        if (view != null && this.rootView.getChildCount() == 2) {
            // Go back one page
            int index = this.pageIndex.size();
            if (index > 0) {
                this.pageIndex.remove(index - 1);
                index--;
            }
            if (index == 0) {
                this.rootView.removeView(this.headView);
                this.adapter.showMajorFeedback(this.adItemData.getFeedbacks(), index);
            } else {
                HashMap<String, ArrayList<ADFeedback>> temp = this.pageIndex.get(index - 1);
                // Each page map holds exactly one entry, put there by showMinorFeedback, so the
                // first entry is the page.
                Iterator<Map.Entry<String, ArrayList<ADFeedback>>> it = temp.entrySet().iterator();
                if (it.hasNext()) {
                    Map.Entry<String, ArrayList<ADFeedback>> entry = it.next();
                    this.headTitle.setText(entry.getKey());
                    this.adapter.showMajorFeedback(entry.getValue(), this.pageIndex.size());
                }
            }
        } else {
            // Reached when no sub-page header is attached, as on the first show.
            this.adapter.showMajorFeedback(this.adItemData.getFeedbacks(), this.pageIndex.size());
        }
        // The stored isFeedback is forwarded to the adapter only while on the top page.
        if (this.pageIndex.size() == 0 && this.isFeedback) {
            this.adapter.setIsFeedBack(true);
        }
    }

    /**
     * Pushes a sub-page and shows its items. An empty title or an empty list is rejected before
     * anything changes, so every stacked page has a title and items. The header is created on
     * first use, inserted at position 0 above the list only if absent, and retitled on each push.
     * The depth passed to the adapter is the new stack size, for example 1 for the first level.
     */
    private void showMinorFeedback(String title, ArrayList<ADFeedback> minor) {
        if (minor == null || minor.size() == 0 || TextUtils.isEmpty(title)) {
            return;
        }
        HashMap<String, ArrayList<ADFeedback>> subItem = new HashMap<>();
        subItem.put(title, minor);
        this.pageIndex.add(subItem);
        if (this.headView == null) {
            this.headView = buildHeadView();
        }
        if (this.pageIndex.size() > 0 && this.rootView.indexOfChild(this.headView) < 0) {
            this.rootView.addView(this.headView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        this.headTitle.setText(title);
        this.adapter.showMajorFeedback(minor, this.pageIndex.size());
    }

    /**
     * Reports the click, then opens the privacy dialog on its privacy tab. It uses the listener
     * stored from the Builder, which may be null.
     */
    private void showPrivacyDialog() {
        ReportUtil.reportPrivacyPolicyDialogClick(this.adItemData, this.sourceAppend);
        PrivacyPermissionDialog dialog = new PrivacyPermissionDialog(this.context, this.adItemData, this.sourceAppend);
        dialog.setDialogListener(this.permissionListener);
        dialog.show(PrivacyPermissionDialog.TAB_PRIVACY);
    }

    /**
     * Shows a short, centered toast only when the context is an Activity that is not finishing;
     * otherwise nothing appears.
     */
    private void toast() {
        Context context = this.context;
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                Toast mToast = Toast.makeText(this.context, StringDecoder.decode(new byte[0], 238), Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            }
        }
    }

    /**
     * Must be called before show, because show and selectFeedback read adItemData without a null
     * check.
     */
    public void setFeedbackData(ADItemData adItemData, String sourceAppend, boolean isFeedback) {
        this.adItemData = adItemData;
        this.sourceAppend = sourceAppend;
        this.isFeedback = isFeedback;
    }

    public void setFeedbackListener(FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    @Override // android.app.Dialog
    public void show() {
        // The list is filled before super.show so the first frame already has items. Any exception
        // from either step is caught, and the call returns without showing the dialog.
        try {
            showMajorFeedback();
            super.show();
        } catch (Exception e) {
        }
    }

    /**
     * Collects the dialog's settings; nothing is created until showFeedback runs.
     */
    public static class Builder {
        private ADItemData adItemData;
        private Context context;
        private DialogInterface.OnDismissListener dismissListener;
        private FeedbackListener feedbackListener;
        private boolean isClearDim = false;
        private boolean isFeedback;
        private PrivacyPermissionDialog.OnDialogListener permissionListener;
        private DialogInterface.OnShowListener showListener;
        private String sourceAppend;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdItemData(ADItemData adItemData) {
            this.adItemData = adItemData;
            return this;
        }

        public Builder setClearDim(boolean isClearDim) {
            this.isClearDim = isClearDim;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setFeedbackListener(FeedbackListener feedbackListener) {
            this.feedbackListener = feedbackListener;
            return this;
        }

        public Builder setIsFeedBack(boolean isFeedBack) {
            this.isFeedback = isFeedBack;
            return this;
        }

        public Builder setPrivacyAndPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener privacyAndPermissionListener) {
            this.permissionListener = privacyAndPermissionListener;
            return this;
        }

        public Builder setShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        /**
         * Returns without creating a dialog when the context is null, is a finishing Activity, or
         * the ad has no feedback items. Otherwise it applies the data and listeners first and
         * calls show last, since show reads that data.
         */
        public void showFeedback() {
            Context context = this.context;
            if (context == null || ((context instanceof Activity) && ((Activity) context).isFinishing())) {
                return;
            }
            ADItemData adItemData = this.adItemData;
            if (adItemData == null || adItemData.getFeedbacks() == null || this.adItemData.getFeedbacks().size() == 0) {
                return;
            }
            UnifiedFeedBackDialog dialog = new UnifiedFeedBackDialog(this.context, this.isClearDim);
            dialog.setFeedbackData(this.adItemData, this.sourceAppend, this.isFeedback);
            dialog.setOnDismissListener(new WeakOnDismissListener<>(this.dismissListener));
            dialog.setOnShowListener(new WeakOnShowListener<>(this.showListener));
            dialog.setFeedbackListener(this.feedbackListener);
            dialog.setPrivacyAndPermissionDialogListener(this.permissionListener);
            dialog.show();
        }
    }
}
