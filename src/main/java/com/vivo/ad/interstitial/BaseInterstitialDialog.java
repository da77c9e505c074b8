/*
 * Builds the shared window and layout of an interstitial ad dialog and leaves the ad content
 * itself to subclasses. The constructor sets up a transparent, untitled window, then runs
 * createView, the subclass hook initData and showNewFeedback, in that order. createView stacks a
 * top close control, the subclass content from createAdView and a bottom close button in one
 * vertical column, placed to the right of a privacy entry column when FiveElementCheckUtil allows
 * it. Both close controls share one listener that dismisses the dialog. setInterstitialStyle later
 * picks which close control is visible and moves the privacy column for the current orientation,
 * and setOnShowListener reports the corners of the ad area once the dialog is shown.
 */
package com.vivo.ad.interstitial;

import guard.core.util.text.codec.StringDecoder;
import guard.core.util.text.codec.ByteStringDecoder;
import guard.widget.view.helper.DialogViewHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.listener.WeakOnShowListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;

/**
 * 插屏广告弹框基类
 */
public abstract class BaseInterstitialDialog extends Dialog implements DialogInterface.OnShowListener {
    /**
     * Default style: the visible close control depends on orientation, as chosen in
     * refershInterstitialStyle.
     */
    public static final int SOURCE_STYLE = 0;
    /**
     * 底部关闭默认按钮
     */
    public static final int NEW_STYLE = 1;
    /**
     * Ad data passed to FiveElementCheckUtil, to the privacy dialog, to the reports and to the
     * feedback builder.
     */
    public ADItemData adItemData;

    /**
     * Vertical column that receives the top close frame, the subclass ad view and the bottom close
     * button, in that order.
     */
    public LinearLayout mRootView;
    public OnADWidgetItemClickListener mOnADWidgetClickListener;
    /**
     * Shared by the bottom button and the top close frame, so both close paths simply dismiss the
     * dialog.
     */
    public View.OnClickListener mCloseBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    public int mVersion;
    /**
     * Outer container holding the privacy column, when shown, and mRootView laid out to its right.
     */
    public RelativeLayout superRootView;
    public TextView mTvAppName;
    public TextView mTvAppSize;
    public TextView mTvAppVersion;
    public TextView mTvAppDeveloper;
    public TextView mTvAppNameNoImage;
    public TextView mTvAppSizeNoImage;
    public TextView mTvAppVersionNoImage;
    public TextView mTvNoImageAppDeveloper;
    public UnifiedFeedBackView feedBackView;
    /**
     * Must be assigned by createAdView, because showNewFeedback adds the feedback view to it right
     * after construction, and onShow measures it.
     */
    public AdRoundCornerView mADParentView;
    /**
     * Records which privacy entry was tapped (0 top, 1 middle, 2 bottom) and is passed to
     * PrivacyPermissionDialog.show.
     */
    public int mShowPermissionDefault;
    public IMediaCallbackImpl mMediaCallback;
    public NormalAppInfo mNormalAppInfo;
    public SimpleAdInfo mSimpleAdInfo;
    public String mSourceAppend;
    public Button mBottomCloseBtn;
    public OnShowInterstitialListener mInterstitialListener;
    private LinearLayout mPermissionLl;
    /**
     * Starts as SOURCE_STYLE until setInterstitialStyle changes it; only SOURCE_STYLE and
     * NEW_STYLE have layouts in refershInterstitialStyle.
     */
    private int mInterstitialStyle = SOURCE_STYLE;
    /**
     * Privacy column top margins in dp, converted by updatePrivacy; 45 is used only for
     * SOURCE_STYLE in landscape.
     */
    private float portraitTopMargin = 20;
    private float landScapeTopMargin = 45;
    private Button mTopCloseBtn;
    private FrameLayout mTopCloseBtnClickView;
    /**
     * Both stay null unless their setters run; the constructor's showNewFeedback call happens
     * before any setter can be called.
     */
    private DialogInterface.OnShowListener feedbackOnShowListener;
    private DialogInterface.OnDismissListener feedbackOnDismissListener;

    public BaseInterstitialDialog(Context context, ADItemData itemData,
                                  NormalAppInfo appInfo, SimpleAdInfo adInfo, String sourceAppend,
                                  OnADWidgetItemClickListener adWidgetClickListener, IMediaCallbackImpl mediaCallback, int version) {
        // Creating the dialog with the platform dialog theme; the window background is replaced
        // with a transparent one below so only the built views are visible.
        super(context, android.R.style.Theme_Dialog);
        mVersion = version;
        mMediaCallback = mediaCallback;
        this.adItemData = itemData;
        mSourceAppend = sourceAppend;
        mNormalAppInfo = appInfo;
        mSimpleAdInfo = adInfo;
        mOnADWidgetClickListener = adWidgetClickListener;
        // Taps outside the dialog do not dismiss it, leaving the close controls as the way to
        // dismiss by touch.
        setCanceledOnTouchOutside(false);
        // The owner activity is set only when the context really is an Activity; other contexts
        // leave it unset.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL,
                Window.FEATURE_OPTIONS_PANEL);
        // The title feature is removed before any content is attached, as the platform requires
        // for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Order matters: createView builds the views and calls createAdView, initData runs on
        // those views, and showNewFeedback needs mADParentView from createAdView.
        createView();
        initData();
        showNewFeedback(itemData, context);
    }

    private View createPrivacyPolicyView() {
        // The column sits 20dp from the top in portrait and 10dp in landscape until updatePrivacy
        // changes it.
        int topMargin = DensityUtils.dp2px(getContext(), 20);
        if (DensityUtils.getOrientation(getContext()) ==
                Configuration.ORIENTATION_LANDSCAPE) {
            topMargin = DensityUtils.dp2px(getContext(), 10);
        }
        mPermissionLl = new LinearLayout(getContext());
        mPermissionLl.setOrientation(LinearLayout.VERTICAL);
        // Fixed 16dp width, so each entry is a narrow strip whose text wraps within it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 16),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        mPermissionLl.setLayoutParams(params);
        // The generated id lets createView place mRootView RIGHT_OF this column.
        mPermissionLl.setId(ViewUtils.generateViewId());

        float radius = (float) DensityUtils.dp2px(getContext(), 3);
        // GradientDrawable reads x/y radius pairs clockwise from top-left, so this rounds the
        // top-left and bottom-left corners and keeps the right edge square, where the column meets
        // the ad panel.
        float[] cornerRadius = {radius, radius, 0, 0, 0, 0, radius, radius};
        int padding = DensityUtils.dp2px(getContext(), 3);

        TextView topEntry = new TextView(getContext());
        topEntry.setText(ByteStringDecoder.decode(new byte[]{}, 220));
        topEntry.setId(ViewUtils.generateViewId());
        topEntry.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 170)));
        topEntry.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        topEntry.setPadding(padding, padding, padding, padding);
        topEntry.setBackground(getBgDrawable(Color.parseColor(StringDecoder.decode(new byte[]{}, 70)), cornerRadius));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView middleEntry = new TextView(getContext());
        middleEntry.setText(ByteStringDecoder.decode(new byte[]{}, 210));
        middleEntry.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 163)));
        middleEntry.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        middleEntry.setPadding(padding, padding, padding, padding);
        middleEntry.setBackground(getBgDrawable(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 255)), cornerRadius));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = DensityUtils.dp2px(getContext(), 4);

        TextView bottomEntry = new TextView(getContext());
        bottomEntry.setText(StringDecoder.decode(new byte[]{}, 115));
        bottomEntry.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 134)));
        bottomEntry.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        bottomEntry.setPadding(padding, padding, padding, padding);
        bottomEntry.setBackground(getBgDrawable(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 121)), cornerRadius));
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.topMargin = DensityUtils.dp2px(getContext(), 4);

        // Entries stack top, middle, bottom, with 4dp gaps above the middle and bottom ones.
        mPermissionLl.addView(topEntry, layoutParams1);
        mPermissionLl.addView(middleEntry, layoutParams2);
        mPermissionLl.addView(bottomEntry, layoutParams3);
        superRootView.addView(mPermissionLl);
        // All three handlers follow the same steps; only the index stored in
        // mShowPermissionDefault differs, and it must be set before showPrivacyDialog reads it.
        middleEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowPermissionDefault = 1;
                ReportUtil.reportPrivacyPolicyDialogClick(adItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
        topEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowPermissionDefault = 0;
                ReportUtil.reportPrivacyPolicyDialogClick(adItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
        bottomEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowPermissionDefault = 2;
                ReportUtil.reportPrivacyPolicyDialogClick(adItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
        return mPermissionLl;
    }

    /**
     * The ad column is fixed at 266.67dp wide and wraps its content in height.
     */
    private void createView() {
        superRootView = new RelativeLayout(getContext());
        int width = DensityUtils.dp2px(getContext(), 266.67F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRootView = new LinearLayout(getContext());
        mRootView.setOrientation(LinearLayout.VERTICAL);
        // The privacy column is created and added to superRootView before mRootView, and
        // mRootView's params get a RIGHT_OF rule on its id; otherwise mRootView is added without
        // that rule.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            View permissionLayout = createPrivacyPolicyView();
            params.addRule(RelativeLayout.ALIGN_LEFT);
            params.addRule(RelativeLayout.ALIGN_TOP);
            params.addRule(RelativeLayout.RIGHT_OF, permissionLayout.getId());
        }
        superRootView.addView(mRootView, params);
        // Adding in this order gives the vertical stack: top close frame, subclass ad view, bottom
        // close button.
        addTopCloseView();
        createAdView();
        addBottomCloseView();
    }

    /**
     * A new PrivacyPermissionDialog is built on every tap; its show and dismiss callbacks are
     * forwarded to notifyPrivacyDialogShow as true and false.
     */
    private void showPrivacyDialog() {
        PrivacyPermissionDialog privacyPermissionDialog = new PrivacyPermissionDialog(getContext(), adItemData, mSourceAppend);
        privacyPermissionDialog.setDialogListener(new PrivacyPermissionDialog.OnDialogListener() {
            @Override
            public void onShow() {
                notifyPrivacyDialogShow(true);
            }

            @Override
            public void dismiss() {
                notifyPrivacyDialogShow(false);
            }
        });
        privacyPermissionDialog.show(mShowPermissionDefault);
    }

    public void addBottomCloseView() {
        // A 33dp square button centred horizontally with a 27dp top margin;
        // refershInterstitialStyle later replaces these params per style and orientation.
        mBottomCloseBtn = new Button(getContext());
        mBottomCloseBtn.setBackgroundDrawable(
                AssetsTool.getDrawable(getContext(), StringDecoder.decode(new byte[]{},
                        23)));
        int size = DensityUtils.dp2px(getContext(), 33f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.topMargin = DensityUtils.dp2px(getContext(), 27f);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        mBottomCloseBtn.setLayoutParams(params);
        DialogViewHelper.attach(mBottomCloseBtn, this);
        mRootView.addView(mBottomCloseBtn);
        mBottomCloseBtn.setOnClickListener(mCloseBtnListener);
    }

    public void addTopCloseView() {
        // 右上角的关闭按钮
        FrameLayout.LayoutParams topLayoutParams =
                new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(), 15.33F),
                        DensityUtils.dp2px(getContext(), 15.33F));
        topLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        mTopCloseBtn = new Button(getContext());
        // The 15.33dp icon is not clickable itself, so taps fall through to its 25dp frame, which
        // carries the close listener and gives a larger touch area.
        mTopCloseBtn.setClickable(false);
        mTopCloseBtn.setBackgroundDrawable(
                AssetsTool.getDrawable(getContext(), ByteStringDecoder.decode(new byte[]{},
                        224)));
        mTopCloseBtn.setLayoutParams(topLayoutParams);

        final LinearLayout.LayoutParams topCloseViewLl =
                new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 25F),
                        DensityUtils.dp2px(getContext(), 25F));
        // The frame is right-aligned in the vertical column, putting the close icon at the
        // top-right corner of the ad.
        topCloseViewLl.gravity = Gravity.RIGHT;
        mTopCloseBtnClickView = new FrameLayout(getContext());
        mTopCloseBtnClickView.setLayoutParams(topCloseViewLl);
        mTopCloseBtnClickView.addView(mTopCloseBtn);
        mRootView.addView(mTopCloseBtnClickView);
        mTopCloseBtnClickView.setOnClickListener(mCloseBtnListener);
    }

    /**
     * Builds a solid-colour background with per-corner radii; cornerRadius must hold the eight
     * values GradientDrawable expects.
     */
    public Drawable getBgDrawable(int solidColor, float[] cornerRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(solidColor);
        gradientDrawable.setCornerRadii(cornerRadius);
        return gradientDrawable;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Reports only when a listener was set and mADParentView exists, and only when both
        // location arrays have at least two entries.
        if (mInterstitialListener != null && mADParentView != null) {
            int[] leftTopLocation = DeviceInfo.getLeftTop(mADParentView);
            int[] widthHeight = DeviceInfo.getRightBottom(mADParentView);
            if (leftTopLocation != null && leftTopLocation.length > 1
                    && widthHeight != null && widthHeight.length > 1) {
                // The second array is added to the first as a size, e.g. a left-top of (40, 200)
                // and a size of (600, 400) report a right-bottom of (640, 600).
                mInterstitialListener.onShow(dialog, leftTopLocation[0], leftTopLocation[1],
                        leftTopLocation[0] + widthHeight[0],
                        leftTopLocation[1] + widthHeight[1]);
            }
        }
    }

    /**
     * Runs in the constructor after createView, so the views built there already exist.
     */
    public abstract void initData();

    /**
     * Called inside createView between the two close controls; implementations should assign
     * mADParentView here.
     */
    public abstract void createAdView();

    /**
     * 刷新插屏样式
     */
    public void refershInterstitialStyle() {
        // Fresh 33dp params are built each call, so earlier margins are replaced rather than
        // carried over.
        int bottomSize = DensityUtils.dp2px(getContext(), 33f);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(bottomSize,
                bottomSize);
        int orientation = DensityUtils.getOrientation(getContext());
        // SOURCE_STYLE shows the bottom button in portrait and the top-right close frame in
        // landscape, moving the privacy column to 20dp or 45dp.
        if (mInterstitialStyle == SOURCE_STYLE) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                bottomParams.topMargin = DensityUtils.dp2px(getContext(), 27f);
                bottomParams.gravity = Gravity.CENTER_HORIZONTAL;
                mBottomCloseBtn.setLayoutParams(bottomParams);
                mBottomCloseBtn.setVisibility(View.VISIBLE);
                mTopCloseBtnClickView.setVisibility(View.GONE);
                updatePrivacy(portraitTopMargin);
            } else {
                mTopCloseBtnClickView.setVisibility(View.VISIBLE);
                mBottomCloseBtn.setVisibility(View.GONE);
                updatePrivacy(landScapeTopMargin);
            }
        } else if (mInterstitialStyle == NEW_STYLE) {
            mBottomCloseBtn.setVisibility(View.VISIBLE);
            mTopCloseBtnClickView.setVisibility(View.GONE);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                bottomParams.topMargin = DensityUtils.dp2px(getContext(), 27F);
            } else {
                bottomParams.topMargin = DensityUtils.dp2px(getContext(), 13F);
            }
            bottomParams.gravity = Gravity.CENTER_HORIZONTAL;
            mBottomCloseBtn.setLayoutParams(bottomParams);
            updatePrivacy(portraitTopMargin);
        }
    }

    public void setFeedbackOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        feedbackOnDismissListener = onDismissListener;
    }

    public void setFeedbackOnShowListener(DialogInterface.OnShowListener onShowListener) {
        feedbackOnShowListener = onShowListener;
    }

    /**
     * Must be called after construction, since the refresh reads the close views created by
     * createView.
     */
    public void setInterstitialStyle(int newStyle) {
        mInterstitialStyle = newStyle;
        refershInterstitialStyle();
    }

    /**
     * Stores the interstitial listener and hands the platform a WeakOnShowListener built on this
     * dialog, which is itself an OnShowListener; this overload takes a different parameter type
     * from Dialog.setOnShowListener.
     */
    public void setOnShowListener(OnShowInterstitialListener listener) {
        this.mInterstitialListener = listener;
        this.setOnShowListener(new WeakOnShowListener<>(this));
    }

    public void showNewFeedback(ADItemData itemData, Context context) {
        UnifiedFeedBackView.BuilderNewFeedBack builder = new UnifiedFeedBackView.BuilderNewFeedBack(context,
                itemData, mSourceAppend);
        // 监听弹窗回调
        builder.setOnShowListener(feedbackOnShowListener);
        builder.setOnDismissListener(feedbackOnDismissListener);
        // The first call creates the feedback view and pins it to the right of mADParentView;
        // later calls reuse that view and pass it the new builder.
        if (feedBackView == null) {
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            UnifiedFeedBackView realView = builder.getView();
            feedBackView = realView;
            feedBackView.setId(ViewUtils.generateViewId());
            mADParentView.addView(feedBackView, layoutParams);
        } else {
            feedBackView.showFeedback(builder);
        }
    }

    /**
     * topMargin is in dp and is converted to pixels before being applied to the privacy column.
     */
    public void updatePrivacy(float topMargin) {
        // When the privacy column is not shown, or was never created, nothing is changed.
        if (!FiveElementCheckUtil.shouldShowElement(adItemData)) {
            return;
        }
        if (mPermissionLl != null) {
            RelativeLayout.LayoutParams permissionParam = (RelativeLayout.LayoutParams) mPermissionLl.getLayoutParams();
            permissionParam.topMargin = DensityUtils.dp2px(getContext(), topMargin);
            mPermissionLl.setLayoutParams(permissionParam);
        }
    }

    /**
     * Empty hook: the base class does nothing, and subclasses may override it to react to the
     * feedback dialog.
     */
    public void notifyFeedBackDialogShow(boolean isShow) {

    }

    /**
     * Empty hook receiving true when the privacy dialog shows and false when it is dismissed;
     * subclasses may override it.
     */
    public void notifyPrivacyDialogShow(boolean isShow) {

    }

    /**
     * Receives the dialog and the left-top and right-bottom corners of the ad area, computed in
     * onShow.
     */
    public interface OnShowInterstitialListener {
        void onShow(DialogInterface dialog, int leftTopX, int leftTopY, int rightBottomX,
                    int rightBottomY);
    }
}
