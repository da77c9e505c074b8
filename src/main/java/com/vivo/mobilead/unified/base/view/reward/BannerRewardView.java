/*
 * Builds a card-style reward banner: a rounded vertical panel with an app icon, a one-line row of
 * app name, version and size, a colored reward hint, and a large install button. An ending-element
 * strip is appended below them once ad data arrives. The constructor builds the empty views, then
 * setAdData fills them from an ADItemData and loads the icon, posting the bitmap or GIF back to
 * the view. Touch coordinates captured in onInterceptTouchEvent are shared with the icon and panel
 * click handlers, which report through OnBannerExpandClickListener and drop clicks while no
 * listener is set.
 */
package com.vivo.mobilead.unified.base.view.reward;

import encoded.strings.runtime.codec.decoder.StringDecoder;
import encoded.strings.runtime.codec.decoder.ByteStringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.OnBannerExpandClickListener;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView3;
import com.vivo.mobilead.unified.base.view.area.BannerBtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.BannerGifView;
import com.vivo.mobilead.unified.base.view.area.BannerLinearLayout;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class BannerRewardView extends LinearLayout {

    /**
     * Values for setLayoutOrientation: VERTICAL stretches the panel to full width with 18dp hint
     * text, HORIZONTAL fixes it at 233dp with 16dp text.
     */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    /**
     * Position of the last finger lift, written by onInterceptTouchEvent and read by the icon and
     * panel click handlers when building the Analysis; all four stay 0 until a first ACTION_UP is
     * seen.
     */
    public  int rawX;
    public  int rawY;
    public  int x;
    public  int y;

    /**
     * Null until setAdData runs; refreshMiddleText and the click handlers run with it null as
     * well.
     */
    private ADItemData mItemData = null;

    private BannerLinearLayout mRootLayout = null;

    private BannerGifView mIvIcon;

    private TextView mTvAppName, mTvAppVersion, mTvAppSize;

    private TextView mMiddleText;

    private LinearLayout mLlAppInfo;

    private BannerBtnAdInstallView mAdInstallView;
    /**
     * Hint shown in mMiddleText: it starts from a decoded default, may be replaced by the first
     * click-reward style config or by the installed-app text, and gets rewardText appended by
     * refreshMiddleText.
     */
    private String mAwardHintPrefix =ByteStringDecoder.decode(new byte[]{},40);
    private OnBannerExpandClickListener mBannerClickListener;

    /**
     * Read only in onLayout and changed only through setLayoutOrientation.
     */
    private @LayoutOrientationMode int mOrientation = VERTICAL;

    /**
     * Suffix whose position splits the hint into three colored spans; its first two characters get
     * their own color.
     */
    private String rewardText =ByteStringDecoder.decode(new byte[]{},71);

    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutOrientationMode {
    }

    public BannerRewardView(@NonNull Context context) {
        this(context, null);
    }

    public BannerRewardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerRewardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so the whole view tree exists before any setter can
        // run.
        initView();
    }

    /**
     * Created in initView but added to the panel only at the end of setAdData.
     */
    private EndingElementView3 endingElementView3;

    /**
     * Builds the outer layout and the rounded panel; mRootLayout must exist before the helpers
     * below run, because initMiddleText and initBottomButton add to it without a null check.
     */
    private void initView() {
        setId(ViewUtils.generateViewId());
        mRootLayout = new BannerLinearLayout(getContext());
        DensityUtils.dip2px(getContext(), 199.33333f);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(-1, -2);
        layoutParams.gravity = Gravity.CENTER;
        int margin = DensityUtils.dip2px(getContext(), 15);

        // The 15dp padding sits on this outer layout, so the rounded panel is inset on all four
        // sides.
        setPadding(margin,margin,margin,margin);
        mRootLayout.setLayoutParams(layoutParams);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setBackground(DynamicUtil.getDynamicDrawable(getContext(), 16.0f, StringDecoder.decode(new byte[]{},34)));
        addView(mRootLayout);

        // The call order fixes the vertical order in the panel: icon, info row, hint, then button;
        // setAdData later appends the ending strip below them.
        initTopAppIcon();
        initAppInfo(getContext());
        initMiddleText();
        initBottomButton();
        mRootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped when no listener is set or when AdClickComplianceUtil rejects
                // the current data, which may still be null here.
                if (mBannerClickListener != null &&
                        AdClickComplianceUtil.isBannerClickable(mItemData)) {
                    Analysis analysis = new Analysis();
                    // If building the Analysis throws, the blank one created above is sent
                    // instead, so the click is still reported; 4 marks a background click, against
                    // 3 for the button.
                    try {
                        analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                                .setStoreParam(NativeManager.from().handlerJump(v))
                                .setArea(NativeManager.from().getArea(v));
                    } catch (Exception ignored) {

                    }
                    mBannerClickListener.onBgClick(mItemData, analysis, 4);
                }
            }
        });

        endingElementView3=new EndingElementView3(getContext());
    }

    private void initTopAppIcon() {
        mIvIcon=new BannerGifView(getContext(), DensityUtils.dip2px(getContext(),12));
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon is a 50dp square, centered, 15dp below the panel top.
        int size = DensityUtils.dip2px(getContext(), 50);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), 15);
        if (mRootLayout != null) {
            mRootLayout.addView(mIvIcon, layoutParams);
        }

        // Same handling as the panel click, also reported with 4, so a tap on the icon counts as a
        // background click.
        mIvIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBannerClickListener != null &&
                        AdClickComplianceUtil.isBannerClickable(mItemData)) {
                    Analysis analysis = new Analysis();
                    try {
                        analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                                .setStoreParam(NativeManager.from().handlerJump(v))
                                .setArea(NativeManager.from().getArea(v));
                    } catch (Exception ignored) {

                    }
                    mBannerClickListener.onBgClick(mItemData, analysis, 4);
                }
            }
        });
    }

    // 应用信息区域
    private void initAppInfo(Context context) {
        mTvAppName = new TextView(context);
        mTvAppVersion = new TextView(context);
        mTvAppSize = new TextView(context);
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTvAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // Name and version each keep one line, capped at 5 and 9 ems, and end in an ellipsis; the
        // size label has no cap.
        mTvAppName.setMaxLines(1);
        mTvAppName.setMaxEms(5);
        mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppVersion.setMaxLines(1);
        mTvAppVersion.setMaxEms(9);
        mTvAppVersion.setEllipsize(TextUtils.TruncateAt.END);
        String textAppInfoColor =ByteStringDecoder.decode(new byte[]{},39);
        mTvAppName.setTextColor(Color.parseColor(textAppInfoColor));
        mTvAppVersion.setTextColor(Color.parseColor(textAppInfoColor));
        mTvAppSize.setTextColor(Color.parseColor(textAppInfoColor));

        // This one params object is shared by name and version, giving each a 5dp gap on its
        // right; size, added last, gets default wrap params.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(-2, -2);
        layoutParams.rightMargin = DensityUtils.dip2px(context, 5);
        LinearLayout.LayoutParams layoutParams1 =
                new LinearLayout.LayoutParams(-2, -2);
        layoutParams1.rightMargin = DensityUtils.dip2px(context, 5);

        mLlAppInfo = new LinearLayout(context);
        mLlAppInfo.addView(mTvAppName, layoutParams);
        mLlAppInfo.addView(mTvAppVersion, layoutParams);
        mLlAppInfo.addView(mTvAppSize);
        mLlAppInfo.setOrientation(LinearLayout.HORIZONTAL);
        mLlAppInfo.setGravity(Gravity.CENTER);

        // The row spans the panel width and centers its children, so short texts sit centered
        // under the icon.
        LinearLayout.LayoutParams infoParams =
                new LinearLayout.LayoutParams(-1, -2);

        infoParams.gravity = Gravity.CENTER;
        infoParams.topMargin = DensityUtils.dip2px(getContext(), 10);

        if (mRootLayout != null) {
            mRootLayout.addView(mLlAppInfo, infoParams);
        }

    }

    private void initMiddleText(){
        mMiddleText = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), 10);
        mMiddleText.setLayoutParams(layoutParams);
        mMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // One line with an ellipsis and 10dp side padding keeps a long hint from wrapping.
        mMiddleText.setLines(1);
        mMiddleText.setEllipsize(TextUtils.TruncateAt.END);
        mMiddleText.setTypeface(Typeface.DEFAULT_BOLD);
        mMiddleText.setPadding(DensityUtils.dip2px(getContext(), 10), 0,
                DensityUtils.dip2px(getContext(), 10), 0);
        // Runs before setAdData, so mItemData is null and the install check is skipped; the
        // default hint plus rewardText shows until data arrives.
        refreshMiddleText();
        mRootLayout.addView(mMiddleText, layoutParams);
    }

    /**
     * Removes itself before running, so the e-commerce mark is applied once per attach, on the
     * first frame, using whatever name mTvAppName holds then; returning true lets that frame draw.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener =
            new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    BannerRewardView.this.getViewTreeObserver().removeOnPreDrawListener(this);
                    ADECommerceMarkUtils.setECommerceMark(BannerRewardView.this.getContext(), mItemData, mTvAppName,
                            String.valueOf(mTvAppName.getText()), mAdInstallView, mRootLayout);
                    return true;
                }
            };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on every attach, so a view that is detached and re-attached gets the mark
        // applied again.
        getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removal here also covers a detach that happens before any frame was drawn.
        getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only ACTION_UP is recorded; a click fires after the up event is dispatched, so the
        // handlers read the lift position. The event is never intercepted here, since the super
        // result is returned.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.rawX = (int) event.getRawX();
            this.rawY = (int) event.getRawY();
            this.x = (int) event.getX();
            this.y = (int) event.getY();
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Skips the resize while the panel has no LinearLayout params.
        if (mRootLayout == null || !(mRootLayout.getLayoutParams() instanceof LayoutParams)) {
            return;
        }
        LayoutParams layoutParams = (LayoutParams) mRootLayout.getLayoutParams();
        // The width is written into the existing params object, so it takes effect on the next
        // measure pass, which setLayoutOrientation requests; for example HORIZONTAL gives 233dp,
        // about 699px at density 3.
        if (mOrientation == VERTICAL) {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            mMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        } else if (mOrientation == HORIZONTAL){
            layoutParams.width = DensityUtils.dip2px(getContext(), 233);
            mMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }

    // 底部的按钮
    private void initBottomButton() {
        mAdInstallView = new BannerBtnAdInstallView(getContext());
        // The button is 41.33dp tall and fills the panel width minus 15dp side margins, with 10dp
        // above and below.
        int height_4_133 = DensityUtils.dp2px(getContext(),41.33f);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(-1, height_4_133);
        int margin_4 = DensityUtils.dip2px(getContext(), 10);
        int margin_7_5 = DensityUtils.dip2px(getContext(), 15);
        layoutParams.topMargin = margin_4;
        layoutParams.leftMargin = margin_7_5;
        layoutParams.rightMargin = margin_7_5;
        layoutParams.bottomMargin = margin_4;
        mRootLayout.addView(mAdInstallView, layoutParams);

        // Button clicks carry the Analysis built by the install view itself, not the coordinates
        // captured here, and are forwarded with 3 only when listener, data and analysis are all
        // non-null.
        mAdInstallView.setOnAWClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis analysis) {
                if (mBannerClickListener != null && mItemData != null && analysis != null) {
                    mBannerClickListener.onBtnClick(mItemData, analysis, 3);
                }
            }
        });
    }

    /**
     * Fills every part of the card from data; each call also appends endingElementView3 to the
     * panel.
     */
    public void setAdData(ADItemData data) {
        this.mItemData = data;
        if (mIvIcon != null) {
            // Both success paths post their work to the view's queue before touching mIvIcon; a
            // null bitmap leaves the icon unchanged.
            VivoImageloader.get().loadImage(AdItemDataUtil.getIconUrl(mItemData), new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(final String url, final Bitmap bitmap) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (null != bitmap) {
                                mIvIcon.setImageBitmap(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(final String url, final byte[] gifData, final File file) {
                    super.onSuccess(url, gifData, file);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // The GIF path runs when either bytes or a file arrived; it sets the
                            // round overlay color, then hands both to decode.
                            if (null != gifData || null != file) {
                                mIvIcon.setGifRoundWithOverlayColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{},59)));
                                mIvIcon.decode(gifData, file);
                            }
                        }
                    });
                }
            });

        }
        // App details appear only when FiveElementCheckUtil allows; any exception while reading
        // them is swallowed, leaving the labels as they were.
        if (FiveElementCheckUtil.shouldShowElement(mItemData)) {
            try {
                NormalAppInfo normalAppInfo = mItemData.getNormalAppInfo();
                if (normalAppInfo != null) {
                    mTvAppName.setText(normalAppInfo.getName());
                    mTvAppVersion.setText(StringDecoder.decode(new byte[]{},41) + normalAppInfo.getVersionName());
                    // The size from NormalAppInfo is divided by 1024 before the decoded unit
                    // suffix is appended.
                    mTvAppSize.setText(normalAppInfo.getSize() / 1024 + ByteStringDecoder.decode(new byte[]{},125));
                }
            } catch (Exception e) {
            }
        }

        mAdInstallView.setText(mItemData);
        mAdInstallView.setBtnBig();
        //设置文字颜色
        mAdInstallView.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{},151)));
        // Without a button color in the data, a state-list drawable is built from two decoded
        // colors; otherwise a plain drawable uses the data's color. Both have a 30 corner radius.
        if(TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mItemData))){
            mAdInstallView.setBackground(DynamicUtil.createStateListDrawable(getContext(), 30.0f, StringDecoder.decode(new byte[]{},93), StringDecoder.decode(new byte[]{},59)));
        } else {
            mAdInstallView.setBackground(DynamicUtil.createDrawableByColor(getContext(), 30.0f, AdItemDataUtil.getBtnColor(mItemData)));
        }
        mAdInstallView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mAdInstallView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // Only the first click-reward style config counts; with a null or empty prefix,
        // refreshMiddleText is not called from here, so the hint keeps the text set at
        // construction.
        if (mItemData != null && mItemData.getAdConfig() != null && mItemData.getAdConfig()
                .getClickRewardStyleList() != null) {
            List<RetentionPopWinStyleConfig> configList = mItemData.getAdConfig().getClickRewardStyleList();
            if (configList != null && configList.size() > 0) {
                RetentionPopWinStyleConfig styleConfig = configList.get(0);
                if (styleConfig != null && (styleConfig.getAwardHintPrefix() != null
                        && !styleConfig.getAwardHintPrefix().isEmpty())) {
                    mAwardHintPrefix = styleConfig.getAwardHintPrefix();
                    refreshMiddleText();
                }
            }
        }
        if(DensityUtils.getOrientation(getContext()) == 1){
            endingElementView3.setDataBg(mItemData,true,"");
        } else {
            endingElementView3.setDataBg(mItemData,false,"");
        }
        // 增加底部元素控件
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(-1, -2);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 13);
        mRootLayout.addView(endingElementView3,layoutParams);
    }

    /**
     * Builds the colored hint from mAwardHintPrefix and rewardText. When data is present and its
     * app is installed, the prefix becomes a decoded string and the first style config is changed
     * in place: triggering behavior set to 10 and its prefix replaced, so later readers of that
     * shared config see the new values.
     */
    void refreshMiddleText() {
        if (mItemData != null) {
            if (mItemData.getNormalAppInfo() != null && mItemData.getAdConfig() != null) {
                boolean appInstalled = CommonHelper.isAppInstalled(getContext(),
                        mItemData.getNormalAppInfo().getAppPackage());
                if (appInstalled) {
                    mAwardHintPrefix =ByteStringDecoder.decode( new byte[]{},145);
                    List<RetentionPopWinStyleConfig> configList = mItemData.getAdConfig().getClickRewardStyleList();
                    if (configList != null && configList.size() > 0) {
                        RetentionPopWinStyleConfig styleConfig = configList.get(0);
                        if (styleConfig != null && (styleConfig.getAwardHintPrefix() != null
                                && !styleConfig.getAwardHintPrefix().isEmpty())) {
                            styleConfig.setTriggeringBehavior(10);
                            styleConfig.setAwardHintPrefix(StringDecoder.decode(new byte[]{},33));
                        }
                    }
                }
            }
        }

        // Appending only when absent keeps repeated calls from adding the suffix twice; after
        // this, indexOf always finds it.
        if(!mAwardHintPrefix.contains(rewardText)){
            mAwardHintPrefix += rewardText;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(mAwardHintPrefix);
        int startIndex = mAwardHintPrefix.indexOf(rewardText);
        // The guard always passes after the append above. Example: a 6-character prefix plus the
        // suffix gives startIndex 6, so spans cover 0–6, 6–8 and 8 to the end, each in its own
        // decoded color.
        if (startIndex != -1) {
            ForegroundColorSpan prefixSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{},192)));
            builder.setSpan(prefixSpan, 0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan rewardSpan = new ForegroundColorSpan(Color.parseColor(ByteStringDecoder.decode(new byte[]{},191)));
            builder.setSpan(rewardSpan, startIndex, startIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan textSpan = new ForegroundColorSpan(Color.parseColor(ByteStringDecoder.decode(new byte[]{},52)));
            builder.setSpan(textSpan, startIndex + 2, mAwardHintPrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mMiddleText.setText(builder);
        }
    }

    /**
     * Kept here and forwarded to the ending strip, which exists from construction, so the listener
     * reaches it whether or not setAdData has run.
     */
    public void setPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener mPermissionDialogListener) {
        this.mPermissionDialogListener = mPermissionDialogListener;
        if(endingElementView3 != null){
            endingElementView3.setPermissionDialogListener(mPermissionDialogListener);
        }
    }

    /**
     * 设置btn监听事件
     *
     * @param bannerClickListener
     */
    public void setBtnClick(OnBannerExpandClickListener bannerClickListener) {
        // Read by the icon, panel and button click handlers, which ignore clicks while it is null.
        this.mBannerClickListener = bannerClickListener;
    }

    /**
     * 设置视图展示方向
     * @param orientation 0 竖向展示， 1 横向
     */
    public void setLayoutOrientation(@LayoutOrientationMode int orientation){
        // Layout is requested only on a real change; values other than VERTICAL and HORIZONTAL are
        // stored but leave onLayout's sizes untouched.
        if (mOrientation != orientation) {
            mOrientation = orientation;
            requestLayout();
        }
    }

    private PrivacyPermissionDialog.OnDialogListener mPermissionDialogListener;
}
