/*
 * Builds and fills an interstitial ad dialog that shows one of three layouts: an app card with
 * icon, title, description, rating and install button; an app card with a full background image
 * and the button at the bottom; or a plain image ad. Either card can carry a wipe-to-reveal layer,
 * and for version 1 an action view with a slide layer. createAdView assembles the whole view tree
 * once with every variant present. initData, which needs those views and so must run after it,
 * then picks the variant from the simple ad info, shows or hides views and loads images and text
 * into them. Optional five-element rows with name, version, size and developer exist only when
 * FiveElementCheckUtil allows them. Area clicks, shakes and slides all go to the same widget click
 * listener, and dismiss reports the gesture angle, speed and distance before handing the ad on.
 */
package com.vivo.ad.interstitial;

import vendor.core.text.strings.codec.StringDecoder;
import vendor.core.text.strings.codec.ByteStringDecoder;
import vendor.widget.install.style.InstallButtonStyler;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.view.RatingDownloadView;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.ad.view.WipeImageView;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdClickRelativeLayout;
import com.vivo.mobilead.unified.base.view.area.AdFiveElementLinearLayoutView;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.unified.base.view.area.AdRoundImageView;
import com.vivo.mobilead.unified.base.view.area.BtnAdInstallView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.unified.base.view.splash.SlideManager;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

/**
 * Concrete interstitial over BaseInterstitialDialog. It also acts as the InteractionListener
 * handed to each VivoActionViewManager, so shake and slide gestures on action views come back
 * through onShake and onSlide.
 */
public class InterstitialDialog extends BaseInterstitialDialog implements
        DialogInterface.OnShowListener, InteractionListener {

    private static final String TAG = null;
    /**
     * Holds only the most recently created manager. createAdView may create two for version 1 and
     * initData a third for image ads, and dismiss reads angle, speed and distance from whichever
     * one is stored here last.
     */
    private VivoActionViewManager mVivoActionViewManager;
    /**
     * Icon container in the info column; it becomes a tag-8 click area when area clicks are
     * allowed.
     */
    public AdClickRelativeLayout mIconParentView;
    /// app 推广布局
    private AdRoundCornerView mAppParentView;
    private LinearLayout mAppInfoParentView;
    public AdGifView mIconView;
    public TextView mAppTitleView;
    public TextView mAppDescView;
    /// 分数
    private RatingDownloadView mAppRdv;
    /// 图片类型的banner
    public AdRoundImageView mAdImageView;
    /// app 背景图
    private AdRoundImageView mAppbgView;
    /**
     * Install button; it gets tag 9 while every area view gets tag 8, so the listener receives a
     * different tag for button clicks.
     */
    public BtnAdInstallView mInstallView;

    /**
     * Version 1 action view placed in the info column; initData removes it again when the icon
     * layout is chosen.
     */
    private View noImageActionView;

    /**
     * Sizes the dialog content before any views are filled: 276dp wide when five-element rows will
     * be shown, 260dp otherwise, with height wrapping the content. superRootView comes from the
     * base class.
     */
    public InterstitialDialog(Context context, ADItemData itemData,
                              NormalAppInfo normalAppInfo,
                              SimpleAdInfo mSimpleAdInfo,
                              final String sourceAppend,
                              OnADWidgetItemClickListener mOnADWidgetClickListener,
                              final IMediaCallbackImpl extendAdListener,
                              int version) {
        super(context, itemData, normalAppInfo,
                mSimpleAdInfo, sourceAppend,
                mOnADWidgetClickListener, extendAdListener, version);
        int width;
        int defaultContentWidth = DensityUtils.dp2px(getContext(), 260.0f);
        if (FiveElementCheckUtil.shouldShowElement(itemData)) {
            width = DensityUtils.dp2px(getContext(),
                    276.0f);
        } else {
            width = defaultContentWidth;
        }
        setContentView(superRootView,
                new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Wipe layer over the plain image ad. It is created in initData rather than createAdView, and
     * only when the active button is of wipe type.
     */
    private WipeImageView mAdWipeImageView;
    /// 背景刮刮乐
    private WipeImageView mAppBgWipeImageView;

    /**
     * Makes a wipe view whose distance threshold comes from the active button's trigger threshold,
     * falling back to 10 when none is set. The active button is read without a null check, so
     * every caller checks it first.
     */
    private WipeImageView createWipeImageView() {
        WipeImageView wipeImageView = new WipeImageView(getContext());
        TriggerThreshold triggerThreshold = adItemData.getActiveButton().getTriggerThreshold();
        if (triggerThreshold != null) {
            wipeImageView.setDistanceThreshold(triggerThreshold.getDistance());
        } else {
            wipeImageView.setDistanceThreshold(10.0f);
        }
        return wipeImageView;

    }
    /**
     * Builds every view for every layout up front; initData later decides which ones are visible.
     * Children added later to the same relative parent draw above earlier ones, so the order of
     * the addView calls sets the stacking.
     */
    @Override
    public void createAdView() {
        //image 类型
        int IMG_VIEW_HEIGHT = DensityUtils.dp2px(getContext(), 266.67f);
        // Outer container, full width and a fixed 266.67dp tall. Both the app card and the image
        // ad live inside it.
        mADParentView = new AdRoundCornerView(getContext());
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, IMG_VIEW_HEIGHT);
        mADParentView.setLayoutParams(rootParams);
        // Flat starting background from a decoded colour string; initData replaces it with a
        // rounded drawable.
        mADParentView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 219)));
        mRootView.addView(mADParentView);

        /// app顶部root
        mAppParentView = new AdRoundCornerView(getContext());
        mAppParentView.setLayoutParams(
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        mADParentView.addView(mAppParentView);

        // Background image for the app layout without an icon. Its 3.33dp corner radius matches
        // getADBg, and its height matches the container.
        mAppbgView = new AdRoundImageView(getContext(),
                DensityUtils.dp2px(getContext(), 3.33f));
        mAppbgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams appBgParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 266.67f));
        mAppbgView.setLayoutParams(appBgParams);
        mAppParentView.addView(mAppbgView);

        // The background wipe layer is added right after the background image, so it sits above
        // the image and below the info column added next. A copy of the background params makes it
        // cover the same area.
        if (adItemData != null && adItemData.getActiveButton() != null
                && adItemData.getActiveButton().isWipeType()) {
            mAppBgWipeImageView = createWipeImageView();
            mAppParentView.addView(mAppBgWipeImageView, new RelativeLayout.LayoutParams(appBgParams));
        }
        //app信息
        mAppInfoParentView = new LinearLayout(getContext());
        mAppInfoParentView.setOrientation(LinearLayout.VERTICAL);
        mAppInfoParentView.setGravity(Gravity.CENTER_HORIZONTAL);
        mAppInfoParentView.setLayoutParams(
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        mAppParentView.addView(mAppInfoParentView);


        //图片类型banner
        mAdImageView = new AdRoundImageView(getContext(),
                DensityUtils.dp2px(getContext(), 3.33f));
        mAdImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams adImgParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mAdImageView.setLayoutParams(adImgParams);
        mADParentView.addView(mAdImageView);

        // Icon container is 106.67dp tall, with an asset drawable background named by a decoded
        // string. The 65.33dp square icon is centred inside it, and 11dp is passed to AdGifView.
        mIconParentView = new AdClickRelativeLayout(getContext());
        mIconParentView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dp2px(getContext(), 106.67f)));
        mIconParentView.setBackgroundDrawable(
                AssetsTool.getDrawable(getContext(),
                        StringDecoder.decode(new byte[]{}, 124)));

        mIconView = new AdGifView(getContext(), DensityUtils.dp2px(getContext(), 11));
        int iconWidth = DensityUtils.dp2px(getContext(), 65.33f);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                iconWidth, iconWidth);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mIconView.setLayoutParams(iconParams);
        mIconParentView.addView(mIconView);


        // For version 1 an action view goes into the icon container. getActionView may return
        // null, and then nothing is added.
        if (mVersion == 1) {
            mVivoActionViewManager = new VivoActionViewManager(getContext(), adItemData, mOnADWidgetClickListener, this);
            View actionClickView = mVivoActionViewManager.getActionView();
            if (actionClickView != null) {
                mIconParentView.addView(actionClickView);
            }
        }
        mAppInfoParentView.addView(mIconParentView);


        // Title is 21.33dp, single line and centred, with 20dp above and 7dp below.
        mAppTitleView = new TextView(getContext());
        mAppTitleView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 175)));
        mAppTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33f);
        mAppTitleView.setSingleLine();
        mAppTitleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, DensityUtils.dp2px(getContext(), 20), 0,
                DensityUtils.dp2px(getContext(), 7));
        mAppTitleView.setLayoutParams(titleParams);
        mAppInfoParentView.addView(mAppTitleView);

        // The name and version row sits directly under the title only because it is added at this
        // point; moving the call moves the row.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            addFiveNoImageName();
        }

        // Description is 11.67dp, single line and centred, placed under the title or the name row.
        mAppDescView = new TextView(getContext());
        mAppDescView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 151)));
        mAppDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.67f);
        mAppDescView.setSingleLine();
        mAppDescView.setGravity(Gravity.CENTER);
        mAppDescView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mAppInfoParentView.addView(mAppDescView);

        // Rating and download row with a 5dp top margin. initData may change both its margin and
        // its visibility.
        mAppRdv = new RatingDownloadView(getContext());
        LinearLayout.LayoutParams rdvParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rdvParams.setMargins(0, DensityUtils.dp2px(getContext(), 5), 0, 0);
        mAppInfoParentView.addView(mAppRdv, rdvParams);

        // A second manager for version 1 replaces the one stored above. Its action view is added
        // at this point in the column, and a slide layer is requested only when that view exists.
        if (mVersion == 1) {
            mVivoActionViewManager = new VivoActionViewManager(getContext(), adItemData, mOnADWidgetClickListener, this);
            noImageActionView = mVivoActionViewManager.getActionView();
            if (noImageActionView != null) {
                mAppInfoParentView.addView(noImageActionView);

                // addSlideLayerIfNeed returns an id that is looked up in the outer container; when
                // no layer was added the lookup yields null and nothing is changed.
                int slideLayerId = SlideManager.addSlideLayerIfNeed(this, -1, adItemData, getContext(), mADParentView, mVivoActionViewManager);
                View slideLayer = mADParentView.findViewById(slideLayerId);
                if (slideLayer != null) {
                    slideLayer.setTag(8);
                    // The slide layer takes a copy of the background image params (full width,
                    // 266.67dp tall) plus a 56.33dp bottom margin. It is tagged 8 like the other
                    // area views.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(appBgParams);
                    int dip10 = DensityUtils.dip2px(getContext(), 56.33f);
                    params.bottomMargin = dip10;
                    slideLayer.setLayoutParams(params);
                }
            }
        }

        // The five-element block for the background-image layout goes after the action view and
        // before the install button.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            addFiveImage();
        }

        // Install button uses the big style, the shared install styler and text taken from the ad
        // data, centred with a 6dp top margin.
        mInstallView = new BtnAdInstallView(getContext());
        mInstallView.setBtnBig();
        InstallButtonStyler.applyStyle(mInstallView);
        mInstallView.setText(adItemData);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        btnParams.setMargins(0, DensityUtils.dp2px(getContext(), 6), 0, 0);
        btnParams.gravity = Gravity.CENTER;
        mInstallView.setLayoutParams(btnParams);
        mAppInfoParentView.addView(mInstallView);

        // The developer and size row for the icon layout goes under the install button.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            addFiveNoImage();
        }

        mInstallView.setTag(9);
        mInstallView.setOnAWClickListener(mOnADWidgetClickListener);
        // Area views get the listener only when AdClickComplianceUtil allows area clicks. The
        // install button and the five-element rows get it regardless, and each null check skips a
        // view that was not created.
        if (AdClickComplianceUtil.isAreaClickable(adItemData)) {
            if (mAppParentView != null) {
                mAppParentView.setTag(8);
                mAppParentView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if (mAppbgView != null) {
                mAppbgView.setTag(8);
                mAppbgView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if (mAdImageView != null) {
                mAdImageView.setTag(8);
                mAdImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if (mAdWipeImageView != null) {
                mAdWipeImageView.setTag(8);
                mAdWipeImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }

            if (mAppBgWipeImageView != null) {
                mAppBgWipeImageView.setTag(8);
                mAppBgWipeImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if (mIconParentView != null && mIconParentView != null) {
                mIconParentView.setTag(8);
                mIconParentView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if (mIconView != null) {
                mIconView.setTag(8);
                mIconView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
        }
    }

    /**
     * Adds the icon layout's horizontal row of app name and version, both 20dp, single line and
     * ellipsized at the end. A 3dp right padding on the name separates the two, and the row has
     * 10dp above and below. It is tagged 8 and wired to the listener without the compliance check.
     */
    private void addFiveNoImageName() {
        AdFiveElementLinearLayoutView linearLayout = new AdFiveElementLinearLayoutView(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        mTvAppNameNoImage = new TextView(getContext());
        mTvAppNameNoImage.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 186)));
        mTvAppNameNoImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        mTvAppNameNoImage.setSingleLine();
        mTvAppNameNoImage.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppNameNoImage.setPadding(0, 0, DensityUtils.dp2px(getContext(), 3), 0);
        mTvAppNameNoImage.setGravity(Gravity.CENTER);
        linearLayout.addView(mTvAppNameNoImage);

        mTvAppVersionNoImage = new TextView(getContext());
        mTvAppVersionNoImage.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 190)));
        mTvAppVersionNoImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        mTvAppVersionNoImage.setSingleLine();
        mTvAppVersionNoImage.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppVersionNoImage.setGravity(Gravity.CENTER);
        linearLayout.addView(mTvAppVersionNoImage);

        linearLayout.setTag(8);
        linearLayout.setOnADWidgetClickListener(mOnADWidgetClickListener);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginHeight = DensityUtils.dip2px(getContext(), 10);
        params.topMargin = marginHeight;
        params.bottomMargin = marginHeight;
        mAppInfoParentView.addView(linearLayout, params);
    }

    /**
     * Adds the icon layout's row of developer and size text at 11dp, centred, with 13dp above and
     * 10dp below. The params are built before the second text view but are only applied when the
     * row is finally added.
     */
    private void addFiveNoImage() {
        AdFiveElementLinearLayoutView linearLayout = new AdFiveElementLinearLayoutView(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTvNoImageAppDeveloper = new TextView(getContext());
        mTvNoImageAppDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        mTvNoImageAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvNoImageAppDeveloper.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 218)));
        linearLayout.addView(mTvNoImageAppDeveloper);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        int marginTop = DensityUtils.dp2px(getContext(), 13);
        int marginBottom = DensityUtils.dp2px(getContext(), 10);
        params.topMargin = marginTop;
        params.bottomMargin = marginBottom;

        mTvAppSizeNoImage = new TextView(getContext());
        mTvAppSizeNoImage.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppSizeNoImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppSizeNoImage.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 98)));
        linearLayout.addView(mTvAppSizeNoImage);
        linearLayout.setTag(8);
        linearLayout.setOnADWidgetClickListener(mOnADWidgetClickListener);

        mAppInfoParentView.addView(linearLayout, params);
    }

    /**
     * Adds the background-image layout's block. A horizontal row holds name, version and size,
     * separated by 3dp right margins, and a developer line sits beneath it. Each text gets a 1dp
     * shadow in a decoded colour. The whole block is a vertical five-element view tagged 8.
     */
    private void addFiveImage() {
        AdFiveElementLinearLayoutView linearLayout = new AdFiveElementLinearLayoutView(getContext());
        LinearLayout.LayoutParams fiveParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout infoLayout = new LinearLayout(getContext());
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);

        mTvAppName = new TextView(getContext());
        mTvAppName.setGravity(Gravity.CENTER);
        mTvAppName.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 48)));
        mTvAppName.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(StringDecoder.decode(new byte[]{}, 222)));
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppName.setSingleLine();
        mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.rightMargin = DensityUtils.dip2px(getContext(), 3);
        infoLayout.addView(mTvAppName, nameParams);

        mTvAppVersion = new TextView(getContext());
        mTvAppVersion.setTextColor(
                Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 246)));
        mTvAppVersion.setShadowLayer(DensityUtils.dp2px(getContext(), 1),
                0, DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 124)));
        mTvAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppVersion.setSingleLine();
        mTvAppVersion.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        LinearLayout.LayoutParams versionParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        versionParams.rightMargin = DensityUtils.dip2px(getContext(), 3);
        infoLayout.addView(mTvAppVersion, versionParams);

        mTvAppSize = new TextView(getContext());
        mTvAppSize.setTextColor(
                Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 65)));
        mTvAppSize.setShadowLayer(DensityUtils.dp2px(getContext(), 1),
                0, DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(StringDecoder.decode(new byte[]{}, 24)));
        mTvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppSize.setSingleLine();
        mTvAppSize.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        infoLayout.addView(mTvAppSize);

        mTvAppDeveloper = new TextView(getContext());
        mTvAppDeveloper.setGravity(Gravity.CENTER);
        mTvAppDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppDeveloper.setTextColor(
                Color.parseColor(StringDecoder.decode(new byte[]{}, 115)));
        mTvAppDeveloper.setShadowLayer(DensityUtils.dp2px(getContext(), 1),
                0, DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(StringDecoder.decode(new byte[]{}, 151)));

        linearLayout.addView(infoLayout);
        linearLayout.addView(mTvAppDeveloper);
        linearLayout.setTag(8);
        linearLayout.setOnADWidgetClickListener(mOnADWidgetClickListener);
        mAppInfoParentView.addView(linearLayout, fiveParams);
    }

    /**
     * Returns at once, touching no view, when there is no simple ad info. Otherwise it chooses the
     * app layouts for app, rpk or appointment ads and the image layout for everything else.
     */
    @Override
    public void initData() {
        if (mSimpleAdInfo == null) return;
        refershInterstitialStyle();
        if (mSimpleAdInfo.isAppAd() || mSimpleAdInfo.isRpkAd()
                || mSimpleAdInfo.isAppointmentAd()) {
            // A rounded white background replaces the flat colour set in createAdView, and the app
            // card is shown over a hidden image ad.
            mADParentView.setBackgroundDrawable(getADBg(Color.WHITE));
            mAppParentView.setVisibility(View.VISIBLE);
            mAdImageView.setVisibility(View.GONE);
            // Material type 20 selects the icon layout; any other value selects the
            // background-image layout.
            if (mSimpleAdInfo.getMaterialType() == 20) {
                mIconParentView.setVisibility(View.VISIBLE);
                mAppTitleView.setVisibility(View.VISIBLE);
                mAppDescView.setVisibility(View.VISIBLE);
                mAppbgView.setVisibility(View.GONE);

                // A static icon uses the bitmap already held by the ad info, while a GIF icon is
                // fetched by URL and decoded when the load succeeds.
                if (!mSimpleAdInfo.isGifAppIconUrl()) {
                    mIconView.setImageBitmap(mSimpleAdInfo.getAppIconBitmap());
                } else {
                    final String url = mSimpleAdInfo.getAppIconUrl();
                    VivoImageloader.get().loadImage(
                            url, new SimpleImageLoadLoadListener() {

                                @Override
                                public void onSuccess(String url, final byte[] gif,
                                                      final File file) {
                                    // Posting to the icon view runs the decode on the view's UI
                                    // thread, whatever thread the loader calls back on.
                                    mIconView.post(new SafeRunnable() {
                                        @Override
                                        public void safelyRun() {
                                            mIconView.setGifRoundWithOverlayColor(Color.WHITE);
                                            // 加载GIF动态图
                                            mIconView.decode(gif, file);
                                        }
                                    });
                                }
                            });
                }
                //处理电商标签文字
                ADECommerceMarkUtils.setECommerceTextView(getContext(),
                        adItemData, mAppTitleView, mSimpleAdInfo.getAppTitle());
                mAppDescView.setText(mSimpleAdInfo.getAppDesc());
                // Score and downloads show only when the score is above 0 and the count is
                // non-empty; a score of 0 hides the row even if a count exists. INVISIBLE, unlike
                // GONE, keeps the row's space so the views below do not move.
                if (mNormalAppInfo.getScore() > 0 &&
                        !TextUtils.isEmpty(mNormalAppInfo.getDownloadCount())) {

                    // The download text is the count followed by a decoded suffix.
                    mAppRdv.setDownloadStr(mNormalAppInfo.getDownloadCount() + ByteStringDecoder.decode(new byte[]{}, 137));
                    mAppRdv.setRating(mNormalAppInfo.getScore());
                    int orientation = getContext().getResources().getConfiguration().orientation;
                    LinearLayout.LayoutParams rdvParams = (LinearLayout.LayoutParams) mAppRdv.getLayoutParams();
                    // The top margin is 14dp in portrait and 9dp for any other orientation.
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        rdvParams.setMargins(0, DensityUtils.dp2px(getContext(), 14), 0, 0);
                    } else {
                        rdvParams.setMargins(0, DensityUtils.dp2px(getContext(), 9), 0, 0);
                    }
                    mAppRdv.setLayoutParams(rdvParams);
                    mAppRdv.setVisibility(View.VISIBLE);
                } else {
                    mAppRdv.setVisibility(View.INVISIBLE);
                }

                // mTvAppDeveloper is created in addFiveImage, which createAdView calls under the
                // same five-element check. This guard therefore also means the icon-layout rows
                // from addFiveNoImageName and addFiveNoImage exist.
                if (FiveElementCheckUtil.shouldShowElement(adItemData) && mTvAppDeveloper != null) {
                    NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();

                    // The name row takes over from the title and rating. The name is kept to one
                    // line and about 6 ems, and is ellipsized at the end.
                    mAppRdv.setVisibility(View.GONE);
                    mAppTitleView.setVisibility(View.GONE);

                    mTvAppNameNoImage.setMaxLines(1);
                    mTvAppNameNoImage.setMaxEms(6);
                    mTvAppNameNoImage.setEllipsize(TextUtils.TruncateAt.END);
                    ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData,
                            mTvAppNameNoImage, normalAppInfo.getName());

                    mTvAppVersionNoImage.setMaxLines(1);
                    mTvAppVersionNoImage.setEllipsize(TextUtils.TruncateAt.END);

                    mTvAppVersionNoImage.setText(StringDecoder.decode(new byte[]{}, 121) + normalAppInfo.getVersionName());
                    // The size is divided by 1024 with integer division, so the remainder is
                    // dropped: 3500000 becomes 3417 and 1500 becomes 1. It is joined to the
                    // developer with a decoded separator and followed by a decoded suffix.
                    mTvNoImageAppDeveloper.setText(adItemData.getNormalAppInfo().getDeveloper()
                            + StringDecoder.decode(new byte[]{}, 184) + (adItemData.getNormalAppInfo().
                            getSize() / 1024L) + StringDecoder.decode(new byte[]{}, 37));
                    // Hides the background-image layout's name and developer, which belong to the
                    // other variant.
                    setImageFiveVisibility(View.GONE);
                }
                // In the icon layout the version 1 action view in the column is removed when
                // present. The one inside the icon container stays.
                if (mVersion == 1 && mAppInfoParentView.indexOfChild(noImageActionView) >= 0) {
                    mAppInfoParentView.removeView(noImageActionView);
                }

            } else {/// 没有icon
                // Background-image layout: the icon, texts and rating are hidden, and the ad
                // bitmap goes into both the background and its wipe layer, if any.
                mIconParentView.setVisibility(View.GONE);
                mAppTitleView.setVisibility(View.GONE);
                mAppDescView.setVisibility(View.GONE);
                mAppRdv.setVisibility(View.GONE);
                mAppbgView.setVisibility(View.VISIBLE);
                mAppbgView.setImageBitmap(mSimpleAdInfo.
                        getAdBitmap());
                if (mAppBgWipeImageView != null) {
                    mAppBgWipeImageView.setImageBitmap(mSimpleAdInfo.getAdBitmap());
                }
                // These params anchor the info column to the bottom centre of its relative parent,
                // so the remaining button and rows sit at the foot of the background image.
                RelativeLayout.LayoutParams installParams =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                installParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                installParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The button gets 8dp above and 23.33dp below, but only when five-element rows are
                // off; otherwise the five-element block supplies the spacing.
                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                btnParams.setMargins(0,
                        DensityUtils.dip2px(getContext(), 8), 0,
                        DensityUtils.dip2px(getContext(), 23.33f));
                btnParams.gravity = Gravity.CENTER;
                // Fills the background-image block: name at one line and about 7 ems, version
                // after a decoded prefix, and size divided by 1024 with a decoded suffix (2048
                // becomes 2). The icon layout's name and developer views are then hidden.
                // mTvAppName exists here because createAdView made it under the same check.
                if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
                    NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
                    mTvAppName.setMaxLines(1);
                    mTvAppName.setMaxEms(7);
                    mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
                    ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData,
                            mTvAppName, normalAppInfo.getName());
                    mTvAppVersion.setMaxLines(1);
                    mTvAppVersion.setEllipsize(TextUtils.TruncateAt.END);
                    mTvAppVersion.setText(
                            ByteStringDecoder.decode(new byte[]{}, 136) +
                                    normalAppInfo.getVersionName());
                    mTvAppSize.setText(
                            normalAppInfo.getSize() / 1024L +
                                    ByteStringDecoder.decode(new byte[]{}, 54));
                    mTvAppDeveloper.setText(normalAppInfo.getDeveloper());
                    setNoImageFiveVisibility(View.GONE);
                } else {
                    mInstallView.setLayoutParams(btnParams);
                }
                mAppInfoParentView.setLayoutParams(installParams);

            }

            // Ad style 6 hides the install button in both app layouts.
            if (mSimpleAdInfo.getAdStyle() == 6) {/// 隐藏安装按钮
                mInstallView.setVisibility(View.GONE);
            }
        } else {
            // Non-app ads use a rounded background of a decoded colour, hide the app card and show
            // the image.
            mADParentView.setBackgroundDrawable(getADBg(Color.parseColor(StringDecoder.decode(new byte[]{}, 11))));
            mAppParentView.setVisibility(View.GONE);
            mAdImageView.setVisibility(View.VISIBLE);
            mAdImageView.setImageBitmap(mSimpleAdInfo.
                    getAdBitmap());
            // The wipe layer is made here, at data time, and added after the image with the
            // image's own layout params, so it lies over exactly the same area.
            if (adItemData != null
                    && adItemData.getActiveButton() != null
                    && adItemData.getActiveButton().isWipeType()) {
                mAdWipeImageView = createWipeImageView();
                mADParentView.addView(mAdWipeImageView, mAdImageView.getLayoutParams());
            }
            if (mAdWipeImageView != null) {
                mAdWipeImageView.setImageBitmap(mSimpleAdInfo.
                        getAdBitmap());
            }
            // For version 1 a third manager is created. Its action view is added only when it
            // already carries RelativeLayout params, which are given a bottom-alignment rule. The
            // slide layer found afterwards receives a copy of the image params so it covers the
            // whole image.
            if (mVersion == 1) {
                mVivoActionViewManager = new VivoActionViewManager(getContext(), adItemData, mOnADWidgetClickListener, this);
                View actionView = mVivoActionViewManager.getActionView();
                if (actionView != null && actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    mADParentView.addView(actionView);
                    int slideLayerId = SlideManager.addSlideLayerIfNeed(this, -1, adItemData, getContext(), mADParentView, mVivoActionViewManager);
                    View slideLayer = mADParentView.findViewById(slideLayerId);
                    if (slideLayer != null) {
                        slideLayer.setTag(8);
                        slideLayer.setLayoutParams(new RelativeLayout.LayoutParams(mAdImageView.getLayoutParams()));
                    }
                }
            }

        }
    }

    /**
     * Changes only the background-image layout's name and developer; its version and size texts
     * keep their visibility.
     */
    private void setImageFiveVisibility(int gone) {
        if (mTvAppName != null) {
            mTvAppName.setVisibility(gone);
        }
        if (mTvAppDeveloper != null) {
            mTvAppDeveloper.setVisibility(gone);
        }
    }

    /**
     * Changes only the icon layout's developer and name; the version and size texts beside them
     * are not touched.
     */
    private void setNoImageFiveVisibility(int visibility) {
        if (mTvNoImageAppDeveloper != null) {
            mTvNoImageAppDeveloper.setVisibility(visibility);
        }

        if (mTvAppNameNoImage != null) {
            mTvAppNameNoImage.setVisibility(visibility);
        }

    }

    /**
     * Rounded, filled rectangle with a 3.33dp radius. The eight values are an x and y radius for
     * each of the four corners, and the null inner shape leaves no hole.
     */
    private Drawable getADBg(int color) {
        int cornerRadius = DensityUtils.dp2px(getContext(), 3.33f);
        float[] outerRadius = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        RoundRectShape backgroundRectShape = new RoundRectShape(outerRadius, null, null);
        ShapeDrawable backgroundDrawable = new ShapeDrawable(backgroundRectShape);
        backgroundDrawable.getPaint().setColor(color);
        backgroundDrawable.getPaint().setStyle(Paint.Style.FILL);
        return backgroundDrawable;
    }

    /**
     * A shake is reported as a button click in area 3 with shake as the trigger. The -999
     * coordinates say there is no touch point, and the view passed is null. The listener is still
     * called when the analysis is null; without a listener nothing happens.
     */
    @Override
    public void onShake(Analysis analysis) {
        if (mOnADWidgetClickListener != null) {
            if (analysis != null) {
                analysis.setRawX(-999)
                        .setRawY(-999)
                        .setX(-999).setY(-999)
                        .setBtnClick(true).setBtnClickArea(3)
                        .setTriggerAction(Constants.TriggerAction.SHAKE);
            }
            mOnADWidgetClickListener.onClick(null, analysis);
        }
    }

    /**
     * A slide is reported as a button click in area 2 with slide as the trigger. Angle and speed
     * are zeroed, coordinates set to -999, and the slid view is passed along.
     */
    @Override
    public void onSlide(View view, Analysis analysis) {
        if (mOnADWidgetClickListener != null) {
            if (analysis != null) {
                analysis.setRawX(-999)
                        .setRawY(-999)
                        .setX(-999).setY(-999)
                        .setAngle(0.0).setSpeed(0.0).setBtnClick(true).setBtnClickArea(2)
                        .setTriggerAction(Constants.TriggerAction.SLIDE);
            }
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }

    /**
     * Closes the dialog first, then reports the gesture values, which default to 0 when no manager
     * exists. For wipe-type buttons the distance comes from a wipe view instead, preferring the
     * image ad's layer over the background layer when both exist, before the ad is handed on
     * through part2Global.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        double angle=0.0;
        double speed=0.0;
        double distance=0.0;
        if(mVivoActionViewManager!=null){
            angle= mVivoActionViewManager.getAngel();
            speed=mVivoActionViewManager.getSpeed();
            distance=mVivoActionViewManager.getDistance();
        }
        if(adItemData!=null
                &&adItemData.getActiveButton()!=null
                &&adItemData.getActiveButton().isWipeType()){
            if(mAdWipeImageView!=null){
                distance=mAdWipeImageView.getDistance();
            }else if(mAppBgWipeImageView!=null){
                distance=mAppBgWipeImageView.getDistance();
            }
        }
        ReportUtil.reportAdOver(adItemData,mSourceAppend,angle,speed,distance);
        PartAppStoreNofityHandler.part2Global(adItemData);

    }
}
