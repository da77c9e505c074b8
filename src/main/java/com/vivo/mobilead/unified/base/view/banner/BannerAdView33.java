/*
 * Builds and fills a fixed-size banner ad card. render stores the ad item, rebuilds the shared
 * child widgets in initView, then picks one of four layouts by ad kind and material. It finishes
 * by adding the close control, the optional deployed click and close hot areas, and a feedback
 * view. Each layout method places the widgets made in initView into a fresh rootView, so initView
 * must run before any of them. Background, icon, button, hot-area and close clicks all go to
 * mBannerClickListener with the stored adItemData, and image callbacks post back to this view
 * before touching widgets.
 */
package com.vivo.mobilead.unified.base.view.banner;

import obfuscator.runtime.strings.text.decoder.StringDecoder;
import obfuscator.runtime.strings.text.decoder.ByteStringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.DeployHotView;
import com.vivo.ad.view.GifView;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.unified.base.view.area.BtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.BtnDeployHotView;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.Fastblur;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

/**
 * A banner card variant that draws its own children in code. No layout resource is used, and
 * render rebuilds everything on every call.
 */
public class BannerAdView33 extends BaseBannerAdView implements S8View {
    private String primaryText = ByteStringDecoder.decode(new byte[]{}, 254);
    private String secondaryText = StringDecoder.decode(new byte[]{}, 102);
    private String tertiaryText = StringDecoder.decode(new byte[]{}, 80);
    /**
     * All constructors chain to the three-argument one and build no widgets, because initView does
     * that on each render.
     */
    public BannerAdView33(Context context) {
        this(context, null);
    }
    public BannerAdView33(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public BannerAdView33(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Replaced on every render by whichever layout method runs. In renderAppViewSelf it is nested
     * inside a FrameLayout rather than added directly to this view.
     */
    private RelativeLayout rootView;

    /**
     * App icon, filled asynchronously by loadGif. Its generated id anchors the text column's
     * RIGHT_OF rule in the app layouts.
     */
    private AdGifView ivAvatar;
    private TextView tvTitle;
    private TextView tvVersion;
    private TextView tvAppSize;
    private TextView tvDesc;
    /**
     * Action button, always placed inside mClickDeployWrapper. Its text and style are reset by
     * clear, setBtnMiddle and setText in each layout.
     */
    private BtnAdInstallView adInstallView;

    // 应用相关数据
    private TextView tvDeveloper;
    /**
     * Created only in renderAppViewHasFive, so it is set only after that layout has run.
     */
    private PrivacyAndPermission privacyAndPermission;

    // 评分相关
    private ImageView ivStar;
    private TextView tvScore;
    private TextView tvDownloadCount;
    private ImageView ivDownload;


    //自渲染相关
    private RelativeLayout mClickDeployWrapper;
    /**
     * Present only when the ad's deployed click info reports a complete hot area. It then takes
     * the button's click role.
     */
    private BtnDeployHotView mClickHotAreaView;

    /**
     * Close hot area, built in renderDeployCloseView; it is attached only when the close deploy
     * info reports a complete hot area.
     */
    private DeployHotView mCloseHotAreaView;
    /**
     * Holds ivClose and, when present, mCloseHotAreaView. It is recreated on each render by
     * updateCloseBtn.
     */
    private RelativeLayout mDeployCloseWrapper;

    /**
     * Set at the start of render and read by every click listener, so clicks always report the
     * item most recently rendered.
     */
    private ADItemData adItemData;
    private ImageView ivClose;

    /**
     * Shared by adInstallView and mClickHotAreaView. It forwards the Analysis built by the widget
     * as a button click; with no listener set, the click is dropped.
     */
    private final OnADWidgetItemClickListener mOnADWidgetClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, Analysis analysisFromWidget) {
            if (mBannerClickListener != null) {
                mBannerClickListener.onBtnClick(adItemData, analysisFromWidget);
            }
        }
    };

    /**
     * Shared by ivClose and mCloseHotAreaView. Only one of them has it at a time, once
     * renderDeployCloseView has moved it to the hot area.
     */
    private final View.OnClickListener mOnCloseClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mBannerClickListener != null) {
                mBannerClickListener.onCloseClick();
            }
        }
    };

    /**
     * Returns a new bitmap of the same size with rounded corners; the source is only read. A
     * 100x50 px input with radius 16 gives a 100x50 px output whose four corners are transparent
     * outside 16 px arcs.
     */
    private Bitmap bitmapRound(Bitmap bitmap, float radius) {
        Bitmap backgroundBmp = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(backgroundBmp);
        Paint paint = new Paint();   //创建画笔
        paint.setAntiAlias(true);   //抗锯齿
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        // Clears the canvas to fully transparent, so the areas outside the rounded rectangle stay
        // see-through after compositing.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // SRC_IN keeps source pixels only where the rounded rectangle already left alpha, which
        // clips the bitmap to that shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rectF, paint);
        return backgroundBmp;
    }

    /**
     * A null app info or an empty count gives a fixed decoded fallback text. Otherwise the raw
     * count gets a decoded suffix appended.
     */
    private String getDownloadCount(NormalAppInfo appInfo) {
        if (appInfo == null || TextUtils.isEmpty(appInfo.getDownloadCount())) {
            return StringDecoder.decode(new byte[]{}, 240);
        } else {
            return appInfo.getDownloadCount() + ByteStringDecoder.decode(new byte[]{}, 165);
        }
    }

    /**
     * Removes every child, then recreates all shared widgets with their styles. Nothing is placed
     * here; the render* methods do that. Ids are generated for ivAvatar and mClickDeployWrapper
     * because the layouts' RIGHT_OF and LEFT_OF rules point to them.
     */
    private void initView(final Context context) {
        removeAllViews();
        // A click anywhere on the card's background is reported as a background click, with touch
        // coordinates that come from fields of the base class.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBannerClickListener != null) {
                    Analysis analysis = new Analysis();
                    // If building the detailed Analysis throws, the error is swallowed and the
                    // plain Analysis made just above is sent. A background click therefore always
                    // reaches onBgClick.
                    try {
                        analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK).setStoreParam(NativeManager.from().handlerJump(view)).setArea(NativeManager.from().getArea(view));
                    } catch (Throwable e) {

                    }
                    mBannerClickListener.onBgClick(adItemData, analysis);
                }
            }
        });
        // Default rounded background with radius 16. renderAppViewSelf may replace it later with a
        // blurred image.
        setBackground(DynamicUtil.getDynamicDrawable(getContext(), 16f, ByteStringDecoder.decode(new byte[]{}, 50)));
//整体布局

        ivAvatar = new AdGifView(context, DensityUtils.dip2px(context, 15));
        int iconSize = DensityUtils.dip2px(context, 60);
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        int margin = DensityUtils.dip2px(context, 14);
        avatarParams.leftMargin = DensityUtils.dip2px(context, 15);
        avatarParams.topMargin = margin;
        avatarParams.bottomMargin = margin;
        ivAvatar.setLayoutParams(avatarParams);
        ivAvatar.setId(ViewUtils.generateViewId());
        ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
        // Icon clicks are reported as background clicks, not button clicks.
        ivAvatar.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysisFromWidget) {
                if (mBannerClickListener != null) {
                    mBannerClickListener.onBgClick(adItemData, analysisFromWidget);
                }
            }
        });

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tvTitle.setTextColor(0xFF000000);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);

        ivStar = new ImageView(context);
        // The star is 8x9 dp with 3 dp of space before the score text.
        LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 9));
        starParams.rightMargin = DensityUtils.dip2px(context, 3);
        ivStar.setImageDrawable(AssetsTool.getDrawable(context, ByteStringDecoder.decode(new byte[]{}, 68)));
        ivStar.setScaleType(ImageView.ScaleType.FIT_XY);
        ivStar.setLayoutParams(starParams);

        tvScore = new TextView(context);
        tvScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tvScore.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 136)));
        tvScore.setSingleLine();
        tvScore.setIncludeFontPadding(false);

        // Download count text in the score row, dimmed to 70% opacity.
        tvDownloadCount = new TextView(context);
        tvDownloadCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tvDownloadCount.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 202)));
        tvDownloadCount.setSingleLine();
        tvDownloadCount.setAlpha(0.7f);
        tvDownloadCount.setIncludeFontPadding(false);

        // Small icon shown after the download count in the same row.
        ivDownload = new ImageView(context);
        ivDownload.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 160)));
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 7.42f), DensityUtils.dip2px(context, 7.4f));
        iconParams.leftMargin = DensityUtils.dip2px(context, 4.3f);
        ivDownload.setScaleType(ImageView.ScaleType.FIT_XY);
        ivDownload.setLayoutParams(iconParams);

        // Summary line, black at 50% opacity. renderAppViewSelf later switches it to white at full
        // opacity.
        tvDesc = new TextView(context);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvDesc.setTextColor(0xFF000000);
        tvDesc.setAlpha(0.5f);
        tvDesc.setSingleLine();
        tvDesc.setEllipsize(TextUtils.TruncateAt.END);

        // Version and size texts appear only in renderAppViewHasFive's second row.
        tvVersion = new TextView(context);
        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvVersion.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 144)));
        tvVersion.setSingleLine();
        tvVersion.setAlpha(0.5f);

        tvAppSize = new TextView(context);
        tvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvAppSize.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 134)));
        tvAppSize.setSingleLine();
        tvAppSize.setAlpha(0.5f);

        // Developer name at 9 dp, used only in renderAppViewHasFive, where it gets the weighted
        // share of its row.
        tvDeveloper = new TextView(context);
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 56)));
        tvDeveloper.setSingleLine();
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);


        // Wrapper on the right that holds the button and, when present, the click hot area.
        // renderAppViewSelf and renderWebView add it with their own params, which replace the ones
        // set here.
        mClickDeployWrapper = new RelativeLayout(getContext());
//按钮相关
        RelativeLayout.LayoutParams paramsBtn = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        adInstallView = new BtnAdInstallView(context);
        RelativeLayout.LayoutParams iconInstallLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconInstallLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        adInstallView.setLayoutParams(iconInstallLayoutParams);
        mClickDeployWrapper.setId(ViewUtils.generateViewId());

        paramsBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsBtn.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsBtn.rightMargin = DensityUtils.dip2px(context, 15);
        mClickDeployWrapper.setLayoutParams(paramsBtn);
        mClickDeployWrapper.addView(adInstallView);
        // Default button handler. renderDeployClickView clears it when a complete hot area takes
        // over.
        adInstallView.setOnAWClickListener(mOnADWidgetClickListener);
    }

    @Override
    public int getDefaultWidth() {
        // Takes the smaller of 360 dp and the device's shorter side, then subtracts 15 dp on each
        // side. With dip2px giving 1080 px for 360 dp and 45 px for 15 dp on a 1080x2400 screen:
        // min(1080, 1080) − 90 = 990 px.
        return Math.min(DensityUtils.dip2px(getContext(),360),Math.min(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight()))
                - DensityUtils.dip2px(getContext(), 15) * 2;
    }

    @Override
    public int getDefaultHeight() {

        // Fixed card height of 90 dp, used by every layout.
        return DensityUtils.dip2px(getContext(), 90);
    }
    /**
     * Loads the icon. GIF bytes are decoded into the view with a rounded overlay color, while a
     * plain bitmap is set as-is. Both success callbacks post to this view's queue, and only those
     * two callbacks are overridden here.
     */
    private void loadGif(final GifView gifView, String url) {
        VivoImageloader.get().loadImage(url, new SimpleImageLoadLoadListener(){
            @Override
            public void onSuccess(final String url, final byte[] gifByteArray, final File gifFile) {
                BannerAdView33.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (gifView != null) {
                            gifView.setGifRoundWithOverlayColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 204)));
                            gifView.decode(gifByteArray, gifFile);
                        }
                    }
                });
            }
            @Override
            public void onSuccess(final String url, final Bitmap bitmap) {
                BannerAdView33.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (gifView != null) {
                            gifView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });

    }
    /**
     * Standard app layout with the icon on the left and the button on the right. Between them is a
     * column of title, score row and summary, held by the RIGHT_OF and LEFT_OF rules.
     */
    private void renderAppView(final ADItemData adItemData) {
        final Context context = getContext();
        rootView = new RelativeLayout(context);
        addView(rootView, getDefaultWidth(), getDefaultHeight());

        LinearLayout mLeftInfoView = new LinearLayout(context);
        mLeftInfoView.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dip2px(context, 10);
        params.rightMargin = DensityUtils.dip2px(context, 11);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, ivAvatar.getId());
        params.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());

        LinearLayout scoreLayout = new LinearLayout(context);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        scoreLayout.addView(ivStar);
        scoreLayout.addView(tvScore);

        // Thin 1x8 dp divider between the score and the download count.
        View spanView = new View(context);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        viewParams.leftMargin = DensityUtils.dip2px(context, 7);
        viewParams.rightMargin = DensityUtils.dip2px(context, 7);
        viewParams.topMargin = DensityUtils.dip2px(context, 0.33f);
        spanView.setLayoutParams(viewParams);

        spanView.setBackgroundColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 75)));
        spanView.setAlpha(0.7f);

        scoreLayout.addView(spanView);
        scoreLayout.addView(tvDownloadCount);

        scoreLayout.addView(ivDownload);

        // The column stacks title, score row and summary, with 4 dp between rows.
        mLeftInfoView.addView(tvTitle);
        int margin = DensityUtils.dip2px(context, 4);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = margin;
        mLeftInfoView.addView(scoreLayout, layoutParams);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = margin;
        mLeftInfoView.addView(tvDesc, layoutParams1);

        rootView.addView(ivAvatar);
        rootView.addView(mLeftInfoView, params);

        rootView.addView(mClickDeployWrapper);

        loadGif(ivAvatar, AdDataUtil.getIconUrl(adItemData));
        // The title is set only when material exists. Otherwise tvTitle stays blank.
        AdMaterial adMaterial = adItemData.getAdMaterial();
        if (adMaterial != null) {
            ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, tvTitle, adMaterial.getTitle());
        }
        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        // The score row is hidden for appointment ads and when app info is missing. In every other
        // case it shows the score and the download count.
        if (appInfo != null) {
            //预约广告只展示title
            if(adItemData.isAppointmentAd()) {
                scoreLayout.setVisibility(GONE);
            }else{
                // Concatenating with an empty literal turns the numeric score into text; for
                // example, a score of 4.5 shows as "4.5".
                tvScore.setText(appInfo.getScore() + "");
                tvDownloadCount.setText(getDownloadCount(appInfo));
            }
        }else{
            scoreLayout.setVisibility(GONE);
        }
        // getSummary comes from the base class. The summary is set for every ad kind in this
        // layout.
        tvDesc.setText(getSummary(adItemData));
        // Each layout resets the button in the same order: clear, then style, then text for this
        // item.
        adInstallView.clear();
        adInstallView.setBtnMiddle();//设置按钮的样式
        adInstallView.setText(adItemData);//设置按钮的文字


    }

    /**
     * App layout used when FiveElementCheckUtil approves. Under the title come a row of version |
     * size and a row of developer | privacy-and-permission links. The title comes from the app
     * name, not the material title.
     */
    private void renderAppViewHasFive(final ADItemData adItemData) {
        final Context context = getContext();
        rootView = new RelativeLayout(context);
        addView(rootView, getDefaultWidth(), getDefaultHeight());

        LinearLayout mLeftInfoView = new LinearLayout(context);
        mLeftInfoView.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dip2px(context, 10);
        params.rightMargin = DensityUtils.dip2px(context, 11);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, ivAvatar.getId());
        params.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());

        LinearLayout releaseLayout = new LinearLayout(context);
        releaseLayout.setGravity(Gravity.CENTER_VERTICAL);
        releaseLayout.setOrientation(LinearLayout.HORIZONTAL);
        releaseLayout.addView(tvVersion);

        View spanView = new View(context);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 10));
        viewParams.leftMargin = DensityUtils.dip2px(context, 7);
        viewParams.rightMargin = DensityUtils.dip2px(context, 7);
        spanView.setLayoutParams(viewParams);

        // Divider between version and size, 1x10 dp.
        spanView.setBackgroundColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 52)));

        releaseLayout.addView(spanView);
        releaseLayout.addView(tvAppSize);

        LinearLayout secondReleaseLayout = new LinearLayout(context);
        secondReleaseLayout.setOrientation(LinearLayout.HORIZONTAL);
        secondReleaseLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The developer text carries weight 1, while the divider and privacy view carry weight 0
        // and keep their set sizes.
        vParams.weight = 1f;
        secondReleaseLayout.addView(tvDeveloper, vParams);
        View view = new View(context);
        int margin = DensityUtils.dip2px(context, 4);
        LinearLayout.LayoutParams vLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        vLayoutParams.leftMargin = margin;
        vLayoutParams.rightMargin = margin;
        vLayoutParams.weight = 0f;
        view.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 24)));
        secondReleaseLayout.addView(view, vLayoutParams);
        LinearLayout.LayoutParams pLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pLayoutParams.weight = 0f;
        // A new privacy view is made on each render of this layout. It receives ad data near the
        // end of this method.
        privacyAndPermission = new PrivacyAndPermission(getContext());
        privacyAndPermission.updatePrivacy(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 188)), 9);
        privacyAndPermission.setId(ViewUtils.generateViewId());
        secondReleaseLayout.addView(privacyAndPermission, pLayoutParams);
        mLeftInfoView.addView(tvTitle);
        int margin1 = DensityUtils.dip2px(context, 4);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = margin1;
        mLeftInfoView.addView(releaseLayout, layoutParams);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = margin1;
        mLeftInfoView.addView(secondReleaseLayout, layoutParams1);
        rootView.addView(ivAvatar);
        rootView.addView(mLeftInfoView, params);
        rootView.addView(mClickDeployWrapper);

        loadGif(ivAvatar, AdDataUtil.getIconUrl(adItemData));

        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        if (appInfo != null) {
            // Appointment ads hide the version and size row but still show the developer row. When
            // app info is null, the title is never set.
            if (adItemData.isAppointmentAd()) {
                releaseLayout.setVisibility(GONE);
                ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, tvTitle, appInfo.getName());
            } else {
                if (!TextUtils.isEmpty(appInfo.getVersionName())) {
                    // A decoded prefix is joined to the version name, and the result is cut to its
                    // first 8 characters. An empty version name leaves tvVersion blank while the
                    // divider and size still show.
                    String version = StringDecoder.decode(new byte[]{}, 145) + appInfo.getVersionName();
                    if (version.length() > 8) {
                        version = version.substring(0,8);
                    }
                    tvVersion.setText(version);
                }
                // Integer division by 1024 drops the remainder, and 0 is raised to 1 so the size
                // never reads zero. For example, 3,500,000 gives 3417, and 500 gives 0, which
                // becomes 1.
                int size = (int) (appInfo.getSize() / 1024);
                int tvSize = size > 0 ? size : 1;
                tvAppSize.setText(tvSize + StringDecoder.decode(new byte[]{}, 247));
                tvDeveloper.setText(appInfo.getDeveloper());
                ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, tvTitle, appInfo.getName());
            }
        } else {
            releaseLayout.setVisibility(GONE);
        }
        // mSourceAppend comes from the base class. This runs even when app info is null, because
        // the privacy view was created above.
        privacyAndPermission.setAdItemData(adItemData, mSourceAppend);
        adInstallView.clear();
        adInstallView.setBtnMiddle();//设置按钮的样式
        adInstallView.setText(adItemData);//设置按钮的文字
    }
    /**
     * Layout for non-app ads that have images. A FrameLayout host holds a 52 dp row, centered
     * vertically, with white bold title and summary on the left and the button on the right. The
     * first image's cached bitmap becomes the row background, and a blurred, rounded crop replaces
     * the card background.
     */
    private void renderAppViewSelf(final ADItemData adItemData) {
        final Context context = getContext();
        FrameLayout selfRootView = new FrameLayout(context);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(getDefaultWidth(),getDefaultHeight());
        selfRootView.setBackground(DynamicUtil.getDynamicDrawable(context,16f, StringDecoder.decode(new byte[]{}, 196)));
        addView(selfRootView,params1);
        rootView = new RelativeLayout(context);

        LinearLayout mLeftInfoView = new LinearLayout(context);
        mLeftInfoView.setOrientation(LinearLayout.VERTICAL);
        // Overrides initView's black text and 50% summary opacity, so the text reads on top of the
        // image.
        tvTitle.setTextColor(0xffffffff);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setShadowLayer(4, 0, 4, Color.parseColor(StringDecoder.decode(new byte[]{}, 141)));
        tvDesc.setTextColor(0xffffffff);
        tvDesc.setTypeface(Typeface.DEFAULT_BOLD);
        tvDesc.setShadowLayer(4, 0, 4, Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 111)));
        tvDesc.setAlpha(1f);
        mLeftInfoView.addView(tvTitle);
        mLeftInfoView.addView(tvDesc);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dip2px(context, 24);
        // 27 dp top and bottom margins around the text column.
        params.topMargin = params.bottomMargin = DensityUtils.dip2px(context, 27);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());
        rootView.addView(mLeftInfoView, params);

        RelativeLayout.LayoutParams autoParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        autoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        autoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        autoParams.rightMargin = DensityUtils.dip2px(context, 15);
        // autoParams replace the wrapper params from initView, keeping it right-aligned and
        // centered with a 15 dp right margin.
        rootView.addView(mClickDeployWrapper, autoParams);
        adInstallView.clear();
        adInstallView.setBtnMiddle();//设置按钮的样式
        adInstallView.setText(adItemData);//设置按钮的文字

        AdMaterial adMaterial = adItemData.getAdMaterial();
        if (adMaterial != null) {
            ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, tvTitle, adMaterial.getTitle());
            final List<String> combineUrls = adMaterial.getImageUrls();
            if (combineUrls != null && !combineUrls.isEmpty()) {
                final String borderImageUrlId = combineUrls.get(0);
                // Only an already-cached bitmap is used. If it is null, no image or blur is
                // applied and the rounded default background stays.
                final Bitmap bitmap = MaterialHelper.from().getBitmap(borderImageUrlId);
                if (bitmap != null) {
                    rootView.setBackground(new BitmapDrawable(bitmap));
                    // The crop is made to the card's default size before blurring, so the blurred
                    // background matches the card exactly.
                    Bitmap blurBitmap = Fastblur.centerCrop(bitmap, getDefaultWidth(), getDefaultHeight());
                    Fastblur.fastBlur(blurBitmap, 1f, 50, new Fastblur.FastBlurListener() {
                        @Override
                        public void onReady(final Bitmap bitmap) {
                            BannerAdView33.this.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    // Radius 16 dp matches the radius of the default background.
                                    Bitmap bitmapRound = bitmapRound(bitmap, DensityUtils.dip2px(context, 16));
                                    BannerAdView33.this.setBackground(new BitmapDrawable(bitmapRound));
                                }
                            });
                        }

                        @Override
                        public void onError() {
                            // If the blur fails, the unblurred crop is rounded and used instead,
                            // so the card still gets an image background.
                            BannerAdView33.this.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    Bitmap bitmapRound = bitmapRound(blurBitmap, DensityUtils.dip2px(context, 16));
                                    BannerAdView33.this.setBackground(new BitmapDrawable(bitmapRound));
                                }
                            });

                        }
                    });
                }
            }

        }
        tvDesc.setText(getSummary(adItemData));
        // The inner row is 52 dp tall, centered vertically inside the 90 dp host.
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(getDefaultWidth(), DensityUtils.dip2px(context,52));
        params2.gravity = Gravity.CENTER_VERTICAL;
        selfRootView.addView(rootView, params2);
    }

    /**
     * Layout for non-app ads with no image: title and summary on the left, the button on the
     * right, and no icon.
     */
    private void renderWebView(final ADItemData adItemData) {
        Context context = getContext();
        rootView = new RelativeLayout(context);
        addView(rootView, getDefaultWidth(), getDefaultHeight());
        LinearLayout mLeftInfoView = new LinearLayout(context);
        mLeftInfoView.setOrientation(LinearLayout.VERTICAL);

        mLeftInfoView.addView(tvTitle);
        mLeftInfoView.addView(tvDesc);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        params.leftMargin = DensityUtils.dip2px(context, 24);
        params.topMargin = params.bottomMargin = DensityUtils.dip2px(context, 27);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());
        rootView.addView(mLeftInfoView, params);

        RelativeLayout.LayoutParams autoParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        autoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        autoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        autoParams.rightMargin = DensityUtils.dip2px(context, 15);
        rootView.addView(mClickDeployWrapper, autoParams);
        AdMaterial adMaterial = adItemData.getAdMaterial();
        if (adMaterial != null) {
            ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, tvTitle, adMaterial.getTitle());
        }
        tvDesc.setText(getSummary(adItemData));
        adInstallView.clear();
        adInstallView.setBtnMiddle();//设置按钮的样式
        adInstallView.setText(adItemData);//设置按钮的文字
    }

    @Override
    public void render(final ADItemData adItemData, int index) {
        this.adItemData = adItemData;

        initView(getContext());

        if (!adItemData.isAppAd() && !adItemData.isRpkAd() && !adItemData.isAppointmentAd()) {
            AdMaterial adMaterial = adItemData.getAdMaterial();
            // hasImage needs non-null material, a non-null image list and at least one entry.
            boolean hasImage = adMaterial != null && adMaterial.getImageUrls() != null && adMaterial.getImageUrls().size() > 0;
            if (!hasImage) {
                renderWebView(adItemData);
            } else {
                renderAppViewSelf(adItemData);
            }
        } else {
            if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
                renderAppViewHasFive(adItemData);
            } else {
                renderAppView(adItemData);
            }
        }
        // The close control is added after the layout so it draws above it. It must exist before
        // renderDeployCloseView, which reads ivClose and mDeployCloseWrapper.
        updateCloseBtn();
        renderDeployClickView(adItemData);//渲染点击自定义布局
        renderDeployCloseView(adItemData);//渲染关闭自定义布局
        // feedBackView belongs to the base class. Clearing it makes setFeedBackView build a fresh
        // one for this render.
        feedBackView = null;
        setFeedBackView(BannerAdView33.this,adItemData);

    }
    /**
     * Builds a 16 dp close icon inside a new wrapper, added at 8 dp from the left and 2.33 dp from
     * the top.
     */
    private void updateCloseBtn(){
        mDeployCloseWrapper = new RelativeLayout(getContext());
        ivClose = new ImageView(getContext());
        // These FrameLayout params are converted to RelativeLayout params when ivClose joins its
        // RelativeLayout wrapper below. That conversion is what lets renderDeployCloseView's
        // instanceof check pass.
        ivClose.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dip2px(getContext(), 16), DensityUtils.dip2px(getContext(), 16)));
        ivClose.setImageDrawable(AssetsTool.getDrawable(getContext(), StringDecoder.decode(new byte[]{}, 95)));
        ivClose.setOnClickListener(mOnCloseClickListener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dip2px(getContext(), 8);
        params.topMargin = DensityUtils.dip2px(getContext(), 2.33f);
        mDeployCloseWrapper.addView(ivClose);
        addView(mDeployCloseWrapper,params);

    }
    /**
     * Runs only when the ad has deployed click info. The button is restyled from that info, and a
     * complete hot area replaces the button as the click target: the button's listener is cleared
     * and the hot area reports through the same handler.
     */
    private void renderDeployClickView(ADItemData adItemData){
        DeployClickBtnInfo.DeployBtnInfo deployBtnInfo = adItemData.getDeployClickBtn();
        if (deployBtnInfo!=null){

            // A previous hot area is removed from the wrapper before a new one may be added.
            if(mClickHotAreaView != null) {
                mClickDeployWrapper.removeView(mClickHotAreaView);
            }
            adInstallView.renderDeployClickView(adItemData, AdInstallView.MIDDLE);
            if (deployBtnInfo.isHotAreaComplete()){
                mClickHotAreaView = new BtnDeployHotView(getContext());
                adInstallView.setOnAWClickListener(null);
                mClickHotAreaView.setOnADWidgetClickListener(mOnADWidgetClickListener);
                mClickHotAreaView.setDataToView(deployBtnInfo);
                mClickDeployWrapper.addView(mClickHotAreaView);
            }
        }

    }

    /**
     * Runs only when the ad has deployed close info. The close icon is centered and resized from
     * that info, and a complete hot area takes over the close click from the icon.
     */
    private void renderDeployCloseView(final ADItemData adItemData){
        DeployClickBtnInfo.DeployBtnInfo deployBtnInfo = adItemData.getDeployCloseBtnInfo();

        if (deployBtnInfo!=null){
            mCloseHotAreaView = new DeployHotView(getContext());
            ViewGroup.LayoutParams layoutParams = ivClose.getLayoutParams();
            ivClose.setScaleType(ImageView.ScaleType.FIT_XY);
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                rLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                // Width and height come from the deploy info, with 16 passed in, the icon's normal
                // dp size.
                rLayoutParams.width = deployBtnInfo.getWidth(getContext(),16);
                rLayoutParams.height = deployBtnInfo.getHeight(getContext(),16);
                ivClose.setLayoutParams(rLayoutParams);
            }
            // Without a complete hot area, the icon keeps its own close listener. Only the resize
            // applies.
            if (deployBtnInfo.isHotAreaComplete()){
                ivClose.setOnClickListener(null);
                mCloseHotAreaView.setDataToView(deployBtnInfo);
                mCloseHotAreaView.setOnClickListener(mOnCloseClickListener);
                mDeployCloseWrapper.addView(mCloseHotAreaView);
            }
        }

    }

}
