/*
 * A full-screen splash ad view. The constructor builds a hidden view tree of stacked layers for
 * the requested orientation. render() binds one ADItemData to that tree: it picks either an
 * app-info layout or a plain image layout, adds the skip button, the action view and the ad tag,
 * and then starts a per-second countdown. User gestures, skips, the first on-screen draw, the
 * countdown's end and material failures all go out through one SplashClickListener. The countdown
 * pauses and resumes as window focus changes. reportNoAD and reportSplashOver use flags so that
 * each reports at most once.
 */
package com.vivo.mobilead.unified.base.view;

import secure.strings.runtime.codec.internal.StringDecoder;
import secure.strings.runtime.codec.internal.TextDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.ADImageView;
import com.vivo.ad.view.ADTagView;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.ad.view.SplashImageView;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.ad.view.WipeImageView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.callback.SplashClickListener;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.area.AdFiveElementLinearLayoutView;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.AdRelativeRootView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.unified.base.view.splash.SlideManager;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.SubString;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.palette.Palette;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

/**
 * 开屏广告的具体实现view
 */
public class SplashAdView extends LinearLayout implements OnADWidgetItemClickListener, InteractionListener {

    private static final String TAG = null;
    public static final String SKIP_TEXT = null;

    private static final float CLICK_BTN_RADIUS = 23.3f;//圆角
    private static final int DEFAULT_CLICK_FONT_SIZE = 18;
    private static final int DEFAULT_CLICK_BG_LR = 24;//左右边距
    private static final int DEFAULT_CLICK_BG_Ud = 16;//上下边距
    private static final String CLICK_BTN_COLOR = null;
    private static final String DEFAULT_CLICK_FONT_COLOR = null;
    /**
     * Supplies the splash orientation, which picks the layout branch in the constructor and
     * render, and the source-append string used by reportSplashOver.
     */
    private AdParams mAdParams;

    /**
     * Holds the id returned by SlideManager.addSlideLayerIfNeed, and is passed back to it on the
     * next call; -1 before any slide layer is added.
     */
    private int mSlideViewId = -1;
    /**
     * Character limit for the app-name text in the icon layout, applied through
     * SubString.getSubString.
     */
    public static final int MAX_TITLE_LENGTH = 8;
    /**
     * Character limit for the app description text in the icon layout.
     */
    public static final int MAX_DESC_LENGTH = 15;
    /**
     * Seconds left on the countdown; 3 is the floor, and startAdTick raises it to the ad's show
     * time when that is larger.
     */
    private int mCountDown = 3;
    public RelativeLayout mImageLayout;
    public AdRelativeRootView mAppInfoLayout;
    public LinearLayout mAppInfoView;

    public AdGifView mAppIconView;
    public TextView mAppNameView;
    public TextView mAppDescView;
    /**
     * Padded container for the skip label, so the tappable area is larger than the text; a
     * configured hot-area view can take over its click handling.
     */
    public RelativeLayout mSkipClickView;
    public TextView mSkipView;
    /**
     * The most recently created wipe overlay, or null when the active button is not a wipe type;
     * reportSplashOver reads its swipe distance.
     */
    private WipeImageView mWipeImageView;
    /**
     * Full-size image layered over the app-info view in the icon layout; filled with an
     * orientation-specific asset in render.
     */
    public ImageView mGeometryMask;
    /**
     * Holds every layer of the ad; it stays GONE until render adds it to this view and makes it
     * visible.
     */
    public RelativeLayout mRootView;
    /**
     * Created early so its id exists for layout rules; it is only added to the root in
     * showAdMarkAndTag, which puts it above the layers added before it.
     */
    public ADTagView mAdTagView;
    /**
     * 全局点击监听
     */
    private SplashClickListener mSplashClickListener;
    /**
     * Built in render from the ad data; gives the optional action view and the angle, speed and
     * distance values used by reportSplashOver.
     */
    public VivoActionViewManager mVivoActionViewManager;
    private ADItemData mADItemData;
    /**
     * 展示过程报错避免重复调用
     */
    private boolean mReportNoAdError;
    /**
     * Volatile so that a report made on one thread is seen by another before it could report a
     * second time.
     */
    private volatile boolean reportedSplashOver = false;
    /**
     * Set on the first pre-draw where the view is shown, so onAdShow fires only once.
     */
    private boolean isShow;
    /**
     * Passed to PrivacyAndPermission when the five-element block is shown.
     */
    private String mSourceAppend;
    /**
     * Vertical block holding the app name line and the developer line, placed below the ad tag;
     * hidden until showFiveElement runs.
     */
    private AdFiveElementLinearLayoutView mAppFiveInfoLayout;
    private PrivacyAndPermission mPrivacyAndPermission;
    /**
     * 广告名称
     */
    private TextView mTvAppName;
    /**
     * 开发商
     */
    private TextView mTvAppDeveloper;

    /**
     * Only the landscape and portrait values build the view tree; render and the other methods
     * dereference the fields those builders create, so the orientation must be one of the two.
     */
    public SplashAdView(Activity activity, AdParams adParams) {
        super(activity);
        mAdParams = adParams;
        if (adParams.getSplashOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            createLandSpaceAdView();
        } else if (adParams.getSplashOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            createPortraitAdView();
        }
        // The attach listener adds the pre-draw listener that reports the first show, so show
        // reporting waits until the view is attached to a window.
        addOnAttachStateChangeListener(onAttachStateChangeListener);
    }

    /**
     * Uses a square corner radius array (all eight values zero), 10-unit white text and a fixed
     * offset from the top-left corner of the root.
     */
    private void createAdTag() {
        mAdTagView = new ADTagView(getContext());
        mAdTagView.setTagBackground(
                Color.parseColor(StringDecoder.decode(new byte[]{}, 251)),
                new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        mAdTagView.setTextStyle(10, Color.WHITE);
        // A generated id lets createAppInfoView place the five-element block BELOW this tag, so
        // this method must run before createAppInfoView.
        mAdTagView.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams adLabelLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adLabelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adLabelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adLabelLayoutParams.leftMargin = DensityUtils.dp2px(getContext(), 25f);
        adLabelLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 20f);
        mAdTagView.setLayoutParams(adLabelLayoutParams);
    }

    /**
     * Builds the icon-style layout: a full-size container with a centered vertical column (icon,
     * name, description) and the geometry mask added last so it draws above the column.
     */
    private void createAppAdView() {
        mAppInfoLayout = new AdRelativeRootView(getContext());
        RelativeLayout.LayoutParams adInfoLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mAppInfoLayout.setLayoutParams(adInfoLayoutParams);
        // The container is added to the root right after the image layout, so when both are
        // visible it sits above the image layer; render shows only one of them.
        mRootView.addView(mAppInfoLayout);

        mAppInfoView = new LinearLayout(getContext());
        mAppInfoView.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams appInfoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        appInfoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mAppInfoView.setLayoutParams(appInfoLayoutParams);
        mAppInfoView.setGravity(Gravity.CENTER);

        // The second argument is converted from dp like the other sizes here; its meaning is
        // defined by AdGifView.
        mAppIconView = new AdGifView(getContext(), DensityUtils.dp2px(getContext(), 15f));
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 85.33f), DensityUtils.dp2px(getContext(), 85.33f));
        mAppIconView.setLayoutParams(iconLayoutParams);
        mAppInfoView.addView(mAppIconView);

        mAppNameView = new TextView(getContext());
        mAppNameView.setSingleLine();
        mAppNameView.setTextColor(Color.WHITE);
        mAppNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.33f);
        LinearLayout.LayoutParams appNameViewParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        appNameViewParams.setMargins(0, DensityUtils.dp2px(getContext(), 20f), 0, 0);
        mAppNameView.setLayoutParams(appNameViewParams);
        mAppInfoView.addView(mAppNameView);
        mAppDescView = new TextView(getContext());
        mAppDescView.setSingleLine();
        mAppDescView.setTextColor(Color.WHITE);
        mAppDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        LinearLayout.LayoutParams appDescViewParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        appDescViewParams.setMargins(0, DensityUtils.dp2px(getContext(), 10f), 0, 0);
        mAppDescView.setLayoutParams(appDescViewParams);
        mAppInfoView.addView(mAppDescView);

        mAppInfoLayout.addView(mAppInfoView);

        mGeometryMask = new ImageView(getContext());
        mGeometryMask.setScaleType(ImageView.ScaleType.FIT_XY);
        // The mask is disabled, so as a decorative layer it does not take the enabled state of a
        // control.
        mGeometryMask.setEnabled(false);
        RelativeLayout.LayoutParams maskViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mGeometryMask.setLayoutParams(maskViewLayoutParams);
        mAppInfoLayout.addView(mGeometryMask);
    }

    /**
     * 创建应用信息view
     */
    private void createAppInfoView() {
        // 五要素
        mAppFiveInfoLayout = new AdFiveElementLinearLayoutView(getContext());
        // Starts hidden; showFiveElement makes it visible only when FiveElementCheckUtil allows
        // it.
        mAppFiveInfoLayout.setVisibility(GONE);
        mAppFiveInfoLayout.setOrientation(LinearLayout.VERTICAL);
        mAppFiveInfoLayout.setId(ViewUtils.generateViewId());
        mTvAppName = new TextView(getContext());
        mTvAppDeveloper = new TextView(getContext());

        /* 设置app 名称 文案 */
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        mTvAppName.setSingleLine();
        mTvAppName.setTextColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 140)));
        mTvAppName.setShadowLayer(DensityUtils.dp2px(getContext(), 1f), 0, DensityUtils.dp2px(getContext(), 1f), Color.parseColor(StringDecoder.decode(new byte[]{}, 40)));
        // Shadow radius and y-offset are both 1dp, converted with dp2px, so the light text keeps
        // an edge on light images.
        mAppFiveInfoLayout.addView(mTvAppName);

        /* 设置开发者 */
        mTvAppDeveloper = new TextView(getContext());
        mTvAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        mTvAppDeveloper.setSingleLine();
        mTvAppDeveloper.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 105)));
        mTvAppDeveloper.setShadowLayer(DensityUtils.dp2px(getContext(), 1f), 0, DensityUtils.dp2px(getContext(), 1f), Color.parseColor(TextDecoder.decode(new byte[]{}, 68)));
        mAppFiveInfoLayout.addView(mTvAppDeveloper);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Depends on mAdTagView already having its generated id; createAdTag must run first.
        params.addRule(RelativeLayout.BELOW, mAdTagView.getId());
        params.leftMargin = DensityUtils.dp2px(getContext(), 25f);
        mRootView.addView(mAppFiveInfoLayout, params);
        // Five-element clicks are sent through fiveClick with true as the third argument; they are
        // ignored until a listener and ad data are both set.
        mAppFiveInfoLayout.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (mSplashClickListener != null && mADItemData != null && analysis != null) {
                    mSplashClickListener.fiveClick(mADItemData, analysis, true);
                }
            }
        });

        // Must follow the block setup above, because the privacy row is placed BELOW
        // mAppFiveInfoLayout by its id.
        createFiveElementView();
    }

    /**
     * 创建五要素 权限 隐私
     */
    private void createFiveElementView() {
        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        mPrivacyAndPermission.setVisibility(GONE);
        mPrivacyAndPermission.setTextColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 219)));
        mPrivacyAndPermission.setShadowLayer(DensityUtils.dp2px(getContext(), 1f), 0, DensityUtils.dp2px(getContext(), 1f), Color.parseColor(StringDecoder.decode(new byte[]{}, 197)));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Placed under the five-element block with an 18dp left margin and a 5dp top gap; it stays
        // GONE until showFiveElement.
        lp.addRule(RelativeLayout.BELOW, mAppFiveInfoLayout.getId());
        lp.leftMargin = DensityUtils.dp2px(getContext(), 18f);
        lp.topMargin = DensityUtils.dp2px(getContext(), 5f);
        mPrivacyAndPermission.setLayoutParams(lp);
        mRootView.addView(mPrivacyAndPermission);
    }

    /**
     * Full-size layer that holds the picture for ads that are not app, rpk or appointment ads.
     */
    private void createImageLayout() {
        mImageLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mImageLayout.setLayoutParams(imageLayoutParams);
        mRootView.addView(mImageLayout);
    }

    private void createRootView() {
        // White background and GONE visibility until render attaches it, so nothing shows before
        // ad data is bound.
        mRootView = new RelativeLayout(getContext());
        mRootView.setBackgroundColor(Color.WHITE);
        mRootView.setVisibility(View.GONE);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Reads mADItemData, so it must only be called after render has stored the ad data.
     */
    private void createSkipAdView() {
        mSkipClickView = new RelativeLayout(getContext());
        mSkipClickView.setOnClickListener(mClickListener);

        mSkipView = new TextView(getContext());
        mSkipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        mSkipView.setTextColor(Color.WHITE);
        mSkipView.setGravity(Gravity.CENTER);
        // The label gets a 12f rounded dynamic background built from a decoded color, with the
        // padding below giving the chip its size.
        mSkipView.setBackground(DynamicUtil.getDynamicDrawable(getContext(), 12f, TextDecoder.decode(new byte[]{}, 139)));
        mSkipView.setPadding(DensityUtils.dp2px(getContext(), 10.33f), DensityUtils.dp2px(getContext(), 4.67f), DensityUtils.dp2px(getContext(), 10.33f), DensityUtils.dp2px(getContext(), 4.67f));
        FrameLayout.LayoutParams skipViewLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mSkipView.setLayoutParams(skipViewLayoutParams);
        RelativeLayout.LayoutParams skipClickViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        skipClickViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        skipClickViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The 10dp padding on every side enlarges the tap target beyond the label itself.
        mSkipClickView.setPadding(DensityUtils.dp2px(getContext(), 10f), DensityUtils.dp2px(getContext(), 10f), DensityUtils.dp2px(getContext(), 10f), DensityUtils.dp2px(getContext(), 10f));
        skipClickViewLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 14f);
        skipClickViewLayoutParams.rightMargin = DensityUtils.dp2px(getContext(), 14f);
        mSkipClickView.setLayoutParams(skipClickViewLayoutParams);
        mSkipClickView.addView(mSkipView);

        // -2 equals ViewGroup.LayoutParams.WRAP_CONTENT; it is the fallback when the configured
        // size is zero.
        int cRecWidth = -2;
        int cRecHeight = -2;
        // Base size handed to getCloseRect; the returned rect's third and fourth entries become
        // the hot area's width and height in dp.
        int cRX = 82;
        int cRY = 28;
        int cBtnWidth = -2;
        int cBtnHeight = -2;


        DeployClickBtnInfo.DeployBtnInfo deployCloseBtnInfo = mADItemData.getDeployCloseBtnInfo();
        if (deployCloseBtnInfo != null) {
            int[] realRect = deployCloseBtnInfo.getCloseRect(cRX, cRY);
            cBtnWidth = deployCloseBtnInfo.getWidth(getContext());
            cBtnHeight = deployCloseBtnInfo.getHeight(getContext());

            // A configured width or height of 0 falls back to WRAP_CONTENT; for example width 0
            // and height 30 gives the label width -2 and height 30.
            if (cBtnWidth == 0) {
                cBtnWidth = cRecWidth;
            }
            if (cBtnHeight == 0) {
                cBtnHeight = cRecHeight;
            }
            mSkipView.getLayoutParams().width = cBtnWidth;
            mSkipView.getLayoutParams().height = cBtnHeight;

            // With a complete hot area, an invisible view of the rect's size is centered in the
            // container and takes the skip click; the container's own listener is cleared so only
            // one of them handles the tap.
            if (deployCloseBtnInfo.isHotAreaComplete()) {
                View viewHotArea = new View(getContext());
                RelativeLayout.LayoutParams viewHotAreaLp = new RelativeLayout.LayoutParams
                        (DensityUtils.dp2px(getContext(), realRect[2]), DensityUtils.dp2px(getContext(), realRect[3]));
                viewHotAreaLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                viewHotArea.setLayoutParams(viewHotAreaLp);
                mSkipClickView.addView(viewHotArea);
                mSkipClickView.setOnClickListener(null);
                viewHotArea.setOnClickListener(mClickListener);

            }
        }
        mRootView.addView(mSkipClickView);
    }

    /**
     * Adds a full-size wipe overlay only when the ad's active button exists, is a wipe type, and
     * the action manager produced an action view; otherwise mWipeImageView keeps its old value.
     */
    private void createWipeImageView(ViewGroup rootView, ADItemData adItemData) {
        if (adItemData.getActiveButton() == null) {
            return;
        }
        boolean wipeType = adItemData.getActiveButton().isWipeType();

        if (!wipeType || mVivoActionViewManager.getActionView() == null) {
            return;
        }
        mWipeImageView = new WipeImageView(getContext());
        // Tags the overlay with the value 9; the tag is read by code outside this view.
        mWipeImageView.setTag(9);
        mWipeImageView.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (mSplashClickListener != null && mADItemData != null && analysis != null) {
                    // A wipe trigger is reported through onWipeClick, and any other trigger
                    // through btnClick; both first mark the analysis as a button click.
                    if (analysis.triggerAction == Constants.TriggerAction.WIPE) {
                        analysis.setBtnClick(true);
                        mSplashClickListener.onWipeClick(mADItemData, analysis);
                    } else {
                        analysis.setBtnClick(true);
                        mSplashClickListener.btnClick(mADItemData, analysis);
                    }
                }
            }
        });
        TriggerThreshold triggerThreshold = adItemData.getActiveButton().getTriggerThreshold();
        // The swipe distance needed to trigger comes from the server threshold when present;
        // otherwise it is 10f.
        if (triggerThreshold != null) {
            mWipeImageView.setDistanceThreshold(triggerThreshold.getDistance());
        } else {
            mWipeImageView.setDistanceThreshold(10f);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mWipeImageView.setLayoutParams(layoutParams);
        rootView.addView(mWipeImageView);
    }

    /**
     * Shared skip handler for the skip container or the hot-area view; it notifies skipAd and then
     * stops the countdown so timeOver does not follow a skip.
     */
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSplashClickListener != null) {
                mSplashClickListener.skipAd();
                stopCountDown();
            }
        }
    };

    /**
     * Wraps the bitmap in a SplashImageView, with autoFit chosen by the render type; clicks come
     * back through this view's onClick.
     */
    private View renderOtherSizeImage(Bitmap bitmap, boolean autoFit) {
        SplashImageView splashImageView = new SplashImageView(getContext());
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        splashImageView.setLayoutParams(imageLayoutParams);
        splashImageView.setOnADWidgetClickListener(this);
        splashImageView.render(bitmap, autoFit);
        return splashImageView;
    }

    /**
     * Default rendering: an ADImageView with CENTER_CROP that fills the layer and forwards clicks
     * to this view.
     */
    private View renderStandardSizeImage(Bitmap bitmap) {
        ADImageView imageView = new ADImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imageLayoutParams);
        imageView.setOnADWidgetClickListener(this);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    /**
     * Builds the same layers in the same order as createPortraitAdView; the two only differ later,
     * when render picks the mask asset by orientation.
     */
    public void createLandSpaceAdView() {
        createRootView();

        // Order matters: image layer first, then the app-info layer above it, then the tag (id
        // only), then the five-element block that refers to the tag id.
        createImageLayout();
        createAppAdView();
        createAdTag();
        createAppInfoView();

        mImageLayout.setVisibility(View.GONE);
        mAppInfoLayout.setVisibility(View.GONE);
        mAppInfoLayout.setOnADWidgetClickListener(this);
    }

    public void createPortraitAdView() {
        createRootView();

        createImageLayout();
        createAppAdView();
        createAdTag();
        createAppInfoView();

        mImageLayout.setVisibility(View.GONE);
        mAppInfoLayout.setVisibility(GONE);
        mAppInfoLayout.setOnADWidgetClickListener(SplashAdView.this);
    }

    /**
     * Hides the view, drops the listener so no further callbacks fire, and cancels the pending
     * countdown tick.
     */
    public void destory() {
        setVisibility(GONE);
        mSplashClickListener = null;
        stopCountDown();
    }

    public void initADTick(int countDown) {
        // Formats the remaining seconds into the decoded skip-label template; called once at start
        // and on every tick.
        mSkipView.setText(String.format(TextDecoder.decode(new byte[]{}, 102), countDown));
    }

    /**
     * Click handler for the image views, icon and info layout; it forwards to btnClick only when a
     * listener, ad data and analysis are all present.
     */
    @Override
    public void onClick(View view, Analysis analysis) {
        if (mSplashClickListener != null && mADItemData != null && analysis != null) {
            mSplashClickListener.btnClick(mADItemData, analysis);
        }
    }

    @Override
    public void onSlide(View view, Analysis analysis) {
        if (mSplashClickListener != null) {
            mSplashClickListener.onSlide(view, analysis);
        }
    }

    @Override
    public void onShake(Analysis analysis) {
        if (mSplashClickListener != null) {
            mSplashClickListener.onShake(analysis);
        }
    }

    /**
     * Binds one ad to the tree; expects mRootView to have no parent yet, since it is added here. A
     * null ad or context leaves the view untouched.
     */
    public void render(ADItemData adItemData, String sourceAppend) {
        if (adItemData == null) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        mSourceAppend = sourceAppend;
        mADItemData = adItemData;
        Bitmap bitmap;
        AdMaterial adMaterial = adItemData.getAdMaterial();

        // The skip view is added to the root before the action view and the tag, so those later
        // layers draw above it.
        createSkipAdView();
        addView(mRootView, new ViewGroup.LayoutParams(-1, -1));
        mRootView.setVisibility(VISIBLE);

        // The same check runs again inside showFiveElement, so calling that method directly is
        // still guarded.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            showFiveElement();
        }

        mVivoActionViewManager = new VivoActionViewManager(context, mADItemData, this, this);
        View actionView = mVivoActionViewManager.getActionView();
        // App, rpk and appointment ads use the info layout; every other ad type is treated as a
        // picture ad in the image layout.
        if (adItemData.isAppAd() || adItemData.isRpkAd() || adItemData.isAppointmentAd()) {
            mImageLayout.setVisibility(GONE);
            mAppInfoLayout.setVisibility(VISIBLE);
            List<String> imageUrls;
            String urlImages = "";
            // Without an image, the icon URL is used; otherwise the first material image URL is
            // used, and the URL stays empty when the list is null or empty.
            if (adItemData.isNoImage()) {
                urlImages = AdItemDataUtil.getIconUrl(adItemData);
            } else {
                imageUrls = adMaterial.getImageUrls();
                if (imageUrls != null && !imageUrls.isEmpty()) {
                    urlImages = imageUrls.get(0);
                }
            }
            // A URL that ends with the decoded suffix is loaded asynchronously through
            // VivoImageloader; any other URL is read from MaterialHelper as a bitmap.
            boolean isGif = !TextUtils.isEmpty(urlImages) && urlImages.endsWith(StringDecoder.decode(new byte[]{}, 63));

            bitmap = null;
            if (!isGif) {
                bitmap = MaterialHelper.from().getBitmap(urlImages);
            }

            // A missing bitmap is reported once through reportNoAD, but rendering still continues;
            // renderImage and setAppIcon then return early on the null bitmap.
            if (bitmap == null && !isGif) {
                reportNoAD(new AdError(Error.ClientAdErrorCode.NO_MATERIAL, StringDecoder.decode(new byte[]{}, 248), adItemData.getToken(), adItemData.getShowPriority()));
            }
            // A material type equal to 20 selects the icon layout with name and description; any
            // other value shows the bitmap full size through renderImage.
            if (adItemData.getMaterialType() == 20) {
                mAppInfoView.setVisibility(View.VISIBLE);
                mGeometryMask.setVisibility(View.VISIBLE);
                mAppIconView.setOnADWidgetClickListener(this);

                if (!isGif) {
                    setAppIcon(bitmap);
                } else {
                    /* gif image */
                    VivoImageloader.get().loadImage(urlImages, new SimpleImageLoadLoadListener() {
                        @Override
                        public void onFail(VivoAdError vivoAdError) {
                            super.onFail(vivoAdError);
                            reportNoAD(new AdError(Error.ClientAdErrorCode.NO_MATERIAL, StringDecoder.decode(new byte[]{}, 43), adItemData.getToken(), adItemData.getShowPriority()));
                        }

                        @Override
                        public void onSuccess(String url, final byte[] bytes, File file) {
                            // Decoding is posted to the icon view, so the loader callback does not
                            // touch the view directly.
                            mAppIconView.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    mAppIconView.decode(bytes, file);
                                }
                            });
                        }
                    });
                }
                mAppNameView.setText(SubString.getSubString(adMaterial.getTitle(), MAX_TITLE_LENGTH));
                mAppDescView.setText(SubString.getSubString(adMaterial.getSummary(), MAX_DESC_LENGTH));

                if (mAdParams.getSplashOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    mGeometryMask.setImageDrawable(AssetsTool.getDrawable(getContext(), StringDecoder.decode(new byte[]{}, 154)));
                } else if (mAdParams.getSplashOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                    mGeometryMask.setImageDrawable(AssetsTool.getDrawable(getContext(), TextDecoder.decode(new byte[]{}, 207)));
                }

                // Sets a default background tint first; for a non-GIF icon, setAppIcon overwrites
                // it later when its palette finishes.
                int defaultBgColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 80));
                mAppNameView.setTextColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 167)));
                mAppDescView.setTextColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 35)));
                setAppBg(Color.red(defaultBgColor), Color.green(defaultBgColor), Color.blue(defaultBgColor));
                createWipeImageView(mAppInfoLayout, adItemData);

                if (mWipeImageView != null) {
                    // 0x66333333 is dark gray at alpha 0x66 (102 of 255, about 40%), used as the
                    // wipe surface over the icon layout.
                    ColorDrawable colorDrawable = new ColorDrawable(0x66333333);
                    mWipeImageView.setImageDrawable(colorDrawable);
                }

            } else {
                mAppInfoView.setVisibility(View.GONE);
                mGeometryMask.setVisibility(View.GONE);
                renderImage(mAppInfoLayout, bitmap, adItemData);
            }
            // The slide layer goes into the same layer that holds the content, and the returned id
            // is kept for the next call.
            mSlideViewId = SlideManager.addSlideLayerIfNeed(this, mSlideViewId, mADItemData, context, mAppInfoLayout, mVivoActionViewManager);
        } else {
            mImageLayout.setVisibility(View.VISIBLE);
            mAppInfoLayout.setVisibility(View.GONE);

            //此时认为默认是图片广告
            bitmap = MaterialHelper.from().getBitmap(adMaterial.getImageUrls().get(0));
            if (bitmap == null) {
                reportNoAD(new AdError(Error.ClientAdErrorCode.NO_MATERIAL, TextDecoder.decode(new byte[]{}, 103), adItemData.getToken(), adItemData.getShowPriority()));
            }
            renderImage(mImageLayout, bitmap, adItemData);
            mSlideViewId = SlideManager.addSlideLayerIfNeed(this, mSlideViewId, mADItemData, context, mImageLayout, mVivoActionViewManager);
        }

        // The action view is added to the root after the content layers, so it sits above them and
        // below the ad tag.
        if (actionView != null) {
            mRootView.addView(actionView);
        }
        showAdMarkAndTag(adItemData);
        // The countdown starts only after the whole tree is built.
        startAdTick();
    }

    /**
     * Reports at most once, and only when a listener is set; with no listener the flag stays
     * false, so a later call can still report.
     */
    public void reportNoAD(AdError adError) {
        if (mSplashClickListener != null && !mReportNoAdError) {
            mReportNoAdError = true;
            adError.setRequestId(mADItemData.getRequestID());
            mSplashClickListener.onAdFailed(new VivoAdError(adError.getErrorMsg(), adError.getErrorCode()));
        }
    }

    /**
     * Sends the ad-over report once. Time-out and a missing action manager report zero angle,
     * speed and distance; otherwise the manager's values are used.
     */
    public void reportSplashOver(boolean isTimeOver) {
        try {
            VivoActionViewManager vivoActionViewManager = mVivoActionViewManager;
            if (!reportedSplashOver) {
                String sourceAppend = mAdParams != null ? mAdParams.getSourceAppend() : "";
                if (TextUtils.isEmpty(sourceAppend)) {
                    sourceAppend = "";
                }
                if (isTimeOver) {
                    ReportUtil.reportAdOver(mADItemData, sourceAppend, 0, 0, 0);
                } else if (vivoActionViewManager != null) {
                    double distance = vivoActionViewManager.getDistance();
                    // For wipe-type active buttons the distance comes from the wipe overlay
                    // instead of the action manager, if the overlay exists.
                    if (mADItemData != null && mADItemData.getActiveButton() != null && mADItemData.getActiveButton().isWipeType()) {
                        if (mWipeImageView != null) {
                            distance = mWipeImageView.getDistance();
                        }
                    }

                    ReportUtil.reportAdOver(
                            mADItemData,
                            sourceAppend,
                            vivoActionViewManager.getAngel(),
                            vivoActionViewManager.getSpeed(),
                            distance);
                } else {
                    ReportUtil.reportAdOver(mADItemData, sourceAppend, 0, 0, 0);
                }
                // Set only after the report returns, so if it throws, the catch logs the error and
                // a later call can try again.
                reportedSplashOver = true;
            }
        } catch (Throwable e) {
            VOpenLog.d(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 8) + e.getMessage());
        }
    }

    /**
     * Adds the bitmap to the given layer; a null ad, or a null or recycled bitmap, adds nothing,
     * and in that case no wipe overlay is created either.
     */
    public void renderImage(ViewGroup adImageLayout, Bitmap bitmap, ADItemData adItemData) {
        if (adItemData == null) {
            return;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        int splashRenderType = 0;
        AdConfig adConfig = adItemData.getAdConfig();
        if (adConfig != null) {
            splashRenderType = adConfig.getSpRenderType();
        }

        // Render type 1 uses SplashImageView with autoFit false, 2 uses it with autoFit true, and
        // any other value (including a missing config, which gives 0) uses a center-cropped
        // ADImageView.
        if (splashRenderType == 1) {
            View autoFitSizeImage = renderOtherSizeImage(bitmap, false);
            adImageLayout.addView(autoFitSizeImage);
        } else if (splashRenderType == 2) {
            View adScrollImage = renderOtherSizeImage(bitmap, true);
            adImageLayout.addView(adScrollImage);
        } else {
            View normalImageView = renderStandardSizeImage(bitmap);
            adImageLayout.addView(normalImageView);
        }
        createWipeImageView(adImageLayout, adItemData);
        // The wipe overlay shows the same bitmap; CENTER_CROP is set only for the default type, so
        // it matches the ADImageView below it.
        if (mWipeImageView != null) {
            mWipeImageView.setImageBitmap(bitmap);
            if (splashRenderType != 1 && splashRenderType != 2) {
                mWipeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    public void setSplashClickListener(SplashClickListener adClickListener) {
        mSplashClickListener = adClickListener;
    }

    /**
     * Palette generation is asynchronous; the dominant color, with a decoded fallback, then drives
     * the background tint through the two-argument overload.
     */
    private void setAppIcon(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        new Palette.Builder(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                int color = palette.getDominantColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 41)));
                setAppIcon(bitmap, color);
            }
        });
    }

    /**
     * Near-black or near-white dominant colors (each channel within 30 of black or white) are
     * swapped for a fixed tint with matching text colors. For example, (250,250,250) is 5 below
     * white in every channel, so it is swapped.
     */
    public void setAppIcon(Bitmap bitmap, int color) {
        mAppIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        mAppIconView.setImageBitmap(bitmap);
        boolean isDataBlack = ((Color.red(color) - Color.red(Color.BLACK)) < 30 &&
                (Color.green(color) - Color.green(Color.BLACK)) < 30 &&
                (Color.blue(color) - Color.red(Color.BLACK)) < 30);
        boolean isDataWhite = ((Color.red(Color.WHITE) - Color.red(color)) < 30 &&
                (Color.blue(Color.WHITE) - Color.blue(color)) < 30 &&
                (Color.green(Color.WHITE) - Color.green(color)) < 30);
        if (isDataBlack || isDataWhite) {
            color = Color.parseColor(StringDecoder.decode(new byte[]{}, 222));
            mAppNameView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 200)));
            mAppDescView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 248)));
        }
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        setAppBg(red, green, blue);
    }

    /**
     * Builds a top-to-bottom gradient from alpha 179 (about 70%) to alpha 90 (about 35%) of the
     * same RGB, behind the info layout.
     */
    public void setAppBg(int red, int green, int blue) {
        int startColor = Color.argb(179, red, green, blue);
        int centerColor = Color.argb(90, red, green, blue);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, centerColor});
        // setBackground exists from JELLY_BEAN onward; older releases use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mAppInfoLayout.setBackground(drawable);
        } else {
            mAppInfoLayout.setBackgroundDrawable(drawable);
        }
    }


    /**
     * Decrements first, then updates the label. For example, a show time of 5 displays 5, then 4,
     * 3, 2, 1, 0 at one-second steps, and timeOver is called right after the label reads 0.
     */
    private Runnable mCountDownRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            mCountDown--;
            initADTick(mCountDown);

            if (mCountDown > 0) {
                postDelayed(this, 1000);
            } else {
                timeOver();
            }
        }
    };

    /**
     * The countdown uses the larger of the ad's show time and the current value, so a show time of
     * 2 still counts from 3. The focus listener added here can pause and restart the ticks.
     */
    public void startAdTick() {
        if (mADItemData.getShowTime() > mCountDown) {
            mCountDown = mADItemData.getShowTime();
        }
        initADTick(mCountDown);
        postDelayed(mCountDownRunnable, 1000);
        getViewTreeObserver().addOnWindowFocusChangeListener(onWindowFocusChangeListener);
    }

    /**
     * Only removes the pending tick; mCountDown keeps its value, so a later postDelayed continues
     * from where it stopped.
     */
    public void stopCountDown() {
        removeCallbacks(mCountDownRunnable);
    }

    public void showSkipView() {
        if (mSkipClickView != null) {
            mSkipClickView.setVisibility(View.VISIBLE);
        }
    }

    public void timeOver() {
        if (mSplashClickListener != null) {
            mSplashClickListener.timeOver();
        }
    }

    /**
     * Returns true so that drawing always goes ahead; the listener removes itself after the first
     * report, when the view is shown and a listener exists.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (isShown() && mSplashClickListener != null && !isShow) {
                isShow = true;
                mSplashClickListener.onAdShow();
                getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
            }
            return true;
        }
    };

    /**
     * The pre-draw listener is registered on each attach. Detaching unregisters this listener
     * itself and the focus listener, so a later re-attach does not register the pre-draw listener
     * again.
     */
    private View.OnAttachStateChangeListener onAttachStateChangeListener = new OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            removeOnAttachStateChangeListener(this);
            getViewTreeObserver().removeOnWindowFocusChangeListener(onWindowFocusChangeListener);
        }
    };

    /**
     * Any pending tick is dropped first. On regaining focus a full one-second delay starts again;
     * on losing focus ticking resumes only in free-form window mode, so otherwise the countdown
     * pauses.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener onWindowFocusChangeListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            stopCountDown();
            if (hasFocus) {
                postDelayed(mCountDownRunnable, 1000);
            } else {
                Context context = getContext();
                if (context instanceof Activity && DeviceInfo.isWindowModeFreeForm((Activity) context)) {
                    postDelayed(mCountDownRunnable, 1000);
                }
            }
        }
    };

    /**
     * In free-form window mode a resize restarts the pending tick with a fresh one-second delay,
     * as long as seconds remain.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Context context = getContext();
        if (context instanceof Activity && DeviceInfo.isWindowModeFreeForm((Activity) context)) {
            if (mCountDown > 0) {
                stopCountDown();
                postDelayed(mCountDownRunnable, 1000);
            }
        }
    }

    /**
     * 展示广告标识跟标签
     */
    public void showAdMarkAndTag(ADItemData adItemData) {
        if (adItemData != null) {
            // The logo bitmap comes from MaterialHelper by the ad's logo key and is shown with the
            // ad text and tag.
            mAdTagView.setTagData(MaterialHelper.from().getBitmap(adItemData.getAdLogo()), adItemData.getAdText(), adItemData.getTag());
            mRootView.addView(mAdTagView);
        }
    }

    /**
     * 显示五要素
     */
    private void showFiveElement() {
        if (!FiveElementCheckUtil.shouldShowElement(mADItemData)) {
            return;
        }

        // Reads the app info without a null check; shouldShowElement above is relied on to pass
        // only ads that carry it.
        NormalAppInfo info = mADItemData.getNormalAppInfo();

        if (mTvAppName != null) {
            // The size is divided by 1024 with integer division, so 20480 becomes 20 and anything
            // under 1024 becomes 0.
            mTvAppName.setText(info.getName() + TextDecoder.decode(new byte[]{}, 233) + info.getVersionName() + TextDecoder.decode(new byte[]{}, 67) + info.getSize() / 1024L + TextDecoder.decode(new byte[]{}, 115));
        }

        if (mTvAppDeveloper != null) {
            mTvAppDeveloper.setText(info.getDeveloper());
        }

        if (mAppFiveInfoLayout != null) {
            mAppFiveInfoLayout.setVisibility(VISIBLE);
        }

        if (mPrivacyAndPermission != null) {
            mPrivacyAndPermission.setAdItemData(mADItemData, mSourceAppend);
            mPrivacyAndPermission.setVisibility(VISIBLE);
        }
    }
}
