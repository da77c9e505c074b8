/*
 * Builds and manages the one action view shown on an ad, which is either an animated button driven
 * by the ad's ActiveButton material or a fallback text button. The constructor picks the path. The
 * animated path wires a touch handler that tells taps from slides by movement distance, adds
 * optional shake detection, and falls back to the text button if any step throws. The text button
 * takes its text, font, color and padding from getSplashBtnConfig, which overlays strategy config
 * on built-in defaults. Callers set the slide manager, render type and interception flag after
 * construction; getters report shake and slide metrics, and the lifecycle calls reach only the
 * animated view.
 */
package com.vivo.ad.view;

import codec.codec.codec.decoder.decoder.StringDecoder;
import codec.codec.codec.decoder.decoder.ByteStringDecoder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.AreaSize;
import com.vivo.ad.model.SplashBtnConfig;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.BtnAdTextView;
import com.vivo.mobilead.unified.base.view.splash.ISlideManager;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;

import java.util.HashMap;

/**
 * One instance owns at most one action view at a time; both builders assign mActionView, and the
 * later one replaces the earlier.
 */
public class VivoActionViewManager {
    private final static String TAG = "VivoActionViewManager";
    /**
     * Font size in dp. It is the starting value in getSplashBtnConfig and is also used again when
     * a configured size is zero or negative.
     */
    private static final int DEFAULT_CLICK_FONT_SIZE = 18;
    private static final String DEFAULT_CLICK_FONT_COLOR = ByteStringDecoder.decode(new byte[]{}, 126);
    /**
     * Horizontal padding in dp for the fallback button; createDefaultClickBtn converts it with
     * dp2px.
     */
    private static final int DEFAULT_CLICK_BG_LR = 24;
    /**
     * Vertical padding in dp, converted the same way as the horizontal value.
     */
    private static final int DEFAULT_CLICK_BG_Ud = 16;
    private static final String CLICK_BTN_COLOR = StringDecoder.decode(new byte[]{}, 8);
    /**
     * Corner radius passed to DynamicUtil when building the fallback button's background.
     */
    private static final float CLICK_BTN_RADIUS = 23.3f;

    /**
     * Its runtime type decides which other methods act: resume, pause and release affect only a
     * CustomLottieAnimationView, and isDefaultActionView tests the same type.
     */
    private View mActionView;

    private Context mContext;
    private ADItemData mADItemData;

    /**
     * Assigned through setSlideManager after construction. Until then the touch handler records no
     * coordinates and cannot report slides, and getDistance returns 0.
     */
    private ISlideManager mSlideManager;
    /**
     * Created only for shake-type active buttons. When it is null, getSpeed and getAngel return 0.
     */
    private ShakeManager mShakeManager;
    private OnADWidgetItemClickListener mOnADWidgetClickListener;

    private InteractionListener mInteractionListener;

    //是否拦截交互
    private boolean isIntercept;

    //渲染类型
    private int mRenderType = -1;

    /**
     * Kept so interceptAction can update it, because the listener is given the intercept flag's
     * value at the time it is created.
     */
    private ShakeListenerImpl listener;

    /**
     * Chooses the animated button when the item's active button is non-null, isUsable returns
     * true, and isActionButtonDownload returns true for its URL.
     */
    public VivoActionViewManager(Context context,
                                 ADItemData itemData,
                                 OnADWidgetItemClickListener onADWidgetClickListener,
                                 InteractionListener interactListener) {
        mContext = context;
        mADItemData = itemData;
        mOnADWidgetClickListener = onADWidgetClickListener;
        mInteractionListener = interactListener;

        ActiveButton activeButton = itemData.getActiveButton();
        if (activeButton != null
                && activeButton.isUsable()
                && MaterialHelper.from().isActionButtonDownload(activeButton.getUrl())) {
            setCustomLottieAnimationView(activeButton, itemData);
        } else {
            // Without a usable animated button, only ad type 2 gets the fallback button. Any other
            // type leaves mActionView null, so getActionView returns null.
            if (itemData.getAdType() == 2) {
                createDefaultClickBtn(itemData);
            }
        }
    }

    /**
     * Returns a new config object that starts from defaults. It looks up the outer strategy map
     * under key 2, then the inner map under a key chosen by the kind of ad. The selected entry
     * overrides the spacing, font and texts, and installed decides between installed and
     * uninstalled text. If the outer or inner map is missing, setDefaultSplashBtnConfig fills only
     * the sure text.
     */
    private SplashBtnConfig getSplashBtnConfig(ADItemData adItemData, boolean installed) {
        //拿到广告配置的映射表
        HashMap<Integer, HashMap<String, SplashBtnConfig>> splashBtnMap = StrategyManager.getInstance().getVivoAdConfig().splashBtnMap;
        // A matched entry overwrites all four of these values, including a font size of zero or
        // less. createDefaultClickBtn later replaces such a size with 18.
        SplashBtnConfig specialSplashBtnConfig = new SplashBtnConfig();
        specialSplashBtnConfig.setFontColor(StringDecoder.decode(new byte[]{}, 184));
        specialSplashBtnConfig.setFontSize(DEFAULT_CLICK_FONT_SIZE);
        specialSplashBtnConfig.setCopyWritingSpacingUd(DEFAULT_CLICK_BG_Ud);
        specialSplashBtnConfig.setCopyWritingSpacingLr(DEFAULT_CLICK_BG_LR);
        // The strategy config object is dereferenced without a check; only the map it holds is
        // checked for null.
        if (splashBtnMap != null) {
            //拿到类型为开屏的map
            HashMap<String, SplashBtnConfig> vivoSplashMap = splashBtnMap.get(2);
            if (vivoSplashMap != null) {
                //非下载类广告，取跳转Url Map
                if (adItemData.isWebAd() || adItemData.isRpkAd()) {
                    // Copies the style fields one by one instead of calling
                    // setDownloadSplashBtnConfig, because only one text applies.
                    SplashBtnConfig splashBtnConfig = vivoSplashMap.get(StringDecoder.decode(new byte[]{}, 220));
                    if (splashBtnConfig != null) {
                        specialSplashBtnConfig.setCopyWritingSpacingLr(splashBtnConfig.getCopyWritingSpacingLr());
                        specialSplashBtnConfig.setCopyWritingSpacingUd(splashBtnConfig.getCopyWritingSpacingUd());
                        specialSplashBtnConfig.setFontSize(splashBtnConfig.getFontSize());
                        specialSplashBtnConfig.setFontColor(splashBtnConfig.getFontColor());
                        if (TextUtils.isEmpty(splashBtnConfig.getUninstalledText())) {
                            specialSplashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 211));
                        } else {
                            specialSplashBtnConfig.setSureText(splashBtnConfig.getUninstalledText());
                        }
                    } else {
                        // When there is no entry, spacing, size and color keep their defaults and
                        // only the sure text is set.
                        specialSplashBtnConfig.setSureText(ByteStringDecoder.decode(new byte[]{}, 70));
                    }
                } else {
                    //下载类广告
                    if (adItemData.isAppointmentAd()) {
                        //预约广告
                        SplashBtnConfig splashBtnConfig = vivoSplashMap.get(StringDecoder.decode(new byte[]{}, 44));
                        // Blank texts are filled in on the object taken from the map, not on a
                        // copy, before it is merged into the result.
                        if (splashBtnConfig != null) {
                            if (TextUtils.isEmpty(splashBtnConfig.getInstalledText())) {
                                splashBtnConfig.setInstalledText(StringDecoder.decode(new byte[]{}, 177));
                            }
                            if (TextUtils.isEmpty(splashBtnConfig.getUninstalledText())) {
                                splashBtnConfig.setUninstalledText(ByteStringDecoder.decode(new byte[]{}, 83));
                            }
                            setDownloadSplashBtnConfig(specialSplashBtnConfig, splashBtnConfig, installed);
                        } else {
                            // The installed flag comes from createDefaultClickBtn, which always
                            // passes false for web and rpk ads.
                            if (installed) {
                                specialSplashBtnConfig.setSureText(ByteStringDecoder.decode(new byte[]{}, 51));
                            } else {
                                specialSplashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 193));
                            }
                        }
                    } else if (adItemData.isDeeplink()) {
                        // Deeplink ads use their own map key and their own pair of default texts.
                        SplashBtnConfig splashBtnConfig = vivoSplashMap.get(StringDecoder.decode(new byte[]{}, 159));
                        if (splashBtnConfig != null) {
                            if (TextUtils.isEmpty(splashBtnConfig.getInstalledText())) {
                                splashBtnConfig.setInstalledText(StringDecoder.decode(new byte[]{}, 186));
                            }
                            if (TextUtils.isEmpty(splashBtnConfig.getUninstalledText())) {
                                splashBtnConfig.setUninstalledText(ByteStringDecoder.decode(new byte[]{}, 201));
                            }
                            setDownloadSplashBtnConfig(specialSplashBtnConfig, splashBtnConfig, installed);
                        } else {
                            if (installed) {
                                specialSplashBtnConfig.setSureText(ByteStringDecoder.decode(new byte[]{}, 73));
                            } else {
                                specialSplashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 28));
                            }
                        }
                    } else {
                        // Any other download ad (neither appointment nor deeplink) uses a third
                        // key.
                        SplashBtnConfig splashBtnConfig = vivoSplashMap.get(StringDecoder.decode(new byte[]{}, 84));
                        if (splashBtnConfig != null) {
                            if (TextUtils.isEmpty(splashBtnConfig.getInstalledText())) {
                                splashBtnConfig.setInstalledText(StringDecoder.decode(new byte[]{}, 31));
                            }
                            if (TextUtils.isEmpty(splashBtnConfig.getUninstalledText())) {
                                splashBtnConfig.setUninstalledText(ByteStringDecoder.decode(new byte[]{}, 217));
                            }
                            setDownloadSplashBtnConfig(specialSplashBtnConfig, splashBtnConfig, installed);
                        } else {
                            if (installed) {
                                specialSplashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 13));
                            } else {
                                specialSplashBtnConfig.setSureText(ByteStringDecoder.decode(new byte[]{}, 222));
                            }
                        }
                    }
                }
            } else {
                setDefaultSplashBtnConfig(adItemData, specialSplashBtnConfig);
            }
        } else {
            setDefaultSplashBtnConfig(adItemData, specialSplashBtnConfig);
        }
        return specialSplashBtnConfig;
    }

    /**
     * 创建自定义动画按钮
     */
    private void setCustomLottieAnimationView(final ActiveButton activeButton, final ADItemData itemData) {
        // An exception from any step below, including a null buttonArea reaching the layout code,
        // lands in the catch block. The catch replaces mActionView with the fallback button.
        try {
            mActionView = new CustomLottieAnimationView(mContext);
            //本地设置
            ((CustomLottieAnimationView) mActionView).setAnimationFromLocal(
                    MaterialHelper.from().getActiveButtonPath(mContext, activeButton.getUrl()), activeButton.getUrl()
            );
            // Type 7 plays once; every other type loops.
            if (activeButton.getType() == 7) {
                ((CustomLottieAnimationView) mActionView).loop(false);
            } else {
                ((CustomLottieAnimationView) mActionView).loop(true);
            }

            //替换文案
            TextDelegate delegate = new TextDelegate(((CustomLottieAnimationView) mActionView));
            ((CustomLottieAnimationView) mActionView).setTextDelegate(delegate);
            // Text replacement goes through this delegate, with caching turned on.
            delegate.setCacheText(true);

            // These areas and the threshold come from the active button and may each be null. Only
            // buttonArea is used later without a check.
            final AreaSize buttonArea = activeButton.getButtonArea();
            final AreaSize clickArea = activeButton.getClickArea();
            AreaSize slideArea = activeButton.getSlideArea();
            final TriggerThreshold triggerThreshold = activeButton.getTriggerThreshold();

            // The same scale factor is set on each area and on the threshold, so their
            // getConverted values used for layout, hit testing and shake thresholds share one
            // scale.
            float modules = DensityUtils.getModules(mContext);
            if (buttonArea != null) {
                buttonArea.setModules(modules);
            }
            if (clickArea != null) {
                clickArea.setModules(modules);
            }
            if (slideArea != null) {
                slideArea.setModules(modules);
            }
            if (triggerThreshold != null) {
                triggerThreshold.setModulus(modules);
            }

            ((CustomLottieAnimationView) mActionView).setType(activeButton.getType());
            // Returns false for ignored types or states so the event passes on. Otherwise it
            // returns true, which consumes the gesture from DOWN so MOVE and UP keep arriving.
            mActionView.setOnTouchListener(new View.OnTouchListener() {
                // Start coordinates, kept in the listener from DOWN until the following UP.
                public float startRawX;
                public float startRawY;

                // Touch handling is skipped for types 5 and 6 in every case, and for type 3 unless
                // the ad type is 2.
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (activeButton.getType() == 5 || activeButton.getType() == 6 || (activeButton.getType() == 3 && itemData.getAdType() != 2)) {
                        //这些类型不处理触摸
                        return false;
                    }

                    //是否拦截广告承接
                    if (isIntercept) {
                        // The flag is read on every event, so interceptAction takes effect at once
                        // and nothing is recorded while it is set.
                        return false;
                    }

                    // Combined gate: ad type 5 with render type 2 disables types 7 and 4. The
                    // default render type of -1 never matches.
                    if (mADItemData.getAdType() == 5 && mRenderType == 2 && (activeButton.getType() == 7 || activeButton.getType() == 4)) {
                        //该渲染类型下这两种按钮类型不响应
                        return false;
                    }

                    // DOWN clears the slide manager's coordinate trail and starts it at the touch
                    // point, so each gesture is measured on its own.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();
                        if (mSlideManager != null) {
                            mSlideManager.clearCoordinateArray();
                            mSlideManager.addCoordinateArray(new Pair<>(startRawX, startRawY));
                        }
                    }
                    // UP adds the end point to the trail before the distance check, so the slide
                    // distance includes it.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float endRawX = event.getRawX();
                        float endRawY = event.getRawY();
                        if (mSlideManager != null) {
                            mSlideManager.addCoordinateArray(new Pair<>(endRawX, endRawY));
                        }
                        // Straight-line raw distance above 24 counts as a slide. From (100,200) to
                        // (110,230) gives sqrt(100+900)=31.6, a slide; to (105,210) gives
                        // sqrt(25+100)=11.2, handled as a tap.
                        if (Math.sqrt(Math.pow(endRawX - startRawX, 2) + Math.pow(endRawY - startRawY, 2)) > 24) {
                            //需要判断是否有上下滑操作
                            if (!activeButton.isSlideType()) {
                                // A moved gesture on a button that is not a slide type is consumed
                                // with no callback.
                                return true;
                            }
                            if (mSlideManager != null) {
                                // The slide manager measures the recorded trail against this
                                // button. If the threshold is not reached, control falls through
                                // to the final return true with no callback.
                                double currentMaxSlideDistance = mSlideManager.getCurrentMaxSlideDistance(activeButton);
                                if (mSlideManager.isSlideDistanceReached(currentMaxSlideDistance)) {
                                    // Direction is 1 for types 1 and 2 and -1 for every other
                                    // slide type.
                                    int dir = -1;
                                    if (activeButton.getType() == 1 || activeButton.getType() == 2) {
                                        dir = 1;
                                    }
                                    if (mInteractionListener != null) {
                                        Analysis analysis = new Analysis()
                                                .setDirection(dir)
                                                .setDistance(currentMaxSlideDistance)
                                                .setRawX((int) event.getRawX())
                                                .setRawY((int) event.getRawY())
                                                .setX((int) event.getX())
                                                .setY((int) event.getY())
                                                .setNative(view);
                                        mInteractionListener.onSlide(view, analysis);
                                    }
                                    return true;
                                }
                            }
                        } else {
                            // Taps count only when the button allows clicks and both areas exist.
                            // x and y are coordinates local to the view.
                            if (activeButton.allowClick() && clickArea != null && buttonArea != null) {
                                //点击
                                float x = event.getX();
                                float y = event.getY();
                                // A hit needs clickPosY ≤ y ≤ min(buttonHeight,
                                // clickPosY+clickHeight), with the same rule for x. Click area at
                                // (10,20) sized 100x40 inside a 200x50 button accepts y 20..50 and
                                // x 10..110.
                                if (y < clickArea.getConvertedPosY() ||
                                        y > buttonArea.getConvertedHeight() ||
                                        y > clickArea.getConvertedHeight() + clickArea.getConvertedPosY() ||
                                        x < clickArea.getConvertedPosX() ||
                                        x > buttonArea.getConvertedWidth() ||
                                        x > clickArea.getConvertedWidth() + clickArea.getConvertedPosX()) {
                                    //不处理
                                } else {
                                    if (mOnADWidgetClickListener != null) {
                                        Analysis analysis = new Analysis()
                                                .setRawX((int) event.getRawX())
                                                .setRawY((int) event.getRawY())
                                                .setX((int) event.getX())
                                                .setY((int) event.getY())
                                                .setBtnClick(true)
                                                .setTriggerAction(Constants.TriggerAction.CLICK)
                                                .setNative(view);
                                        // Passes mActionView as the clicked view; this listener is
                                        // attached to mActionView, so it is the same object as
                                        // view.
                                        mOnADWidgetClickListener.onClick(mActionView, analysis);
                                    }
                                    return true;
                                }

                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // This branch belongs to the UP check above, so only MOVE events reach it.
                        // Each move point is added to the trail used for slide distance.
                        float runningRawX = event.getRawX();
                        float runningRawY = event.getRawY();
                        if (mSlideManager != null) {
                            mSlideManager.addCoordinateArray(new Pair<>(runningRawX, runningRawY));
                        }
                    }
                    // Consumes DOWN, MOVE, CANCEL and unmatched UP events, so the view keeps
                    // receiving the rest of the gesture.
                    return true;
                }
            });
            // Shake detection is set up only for shake-type buttons. Its thresholds are copied
            // only when a trigger threshold exists; otherwise the ShakeManager keeps its own
            // values.
            if (activeButton.isShakeType()) {
                mShakeManager = new ShakeManager(mContext);
                mShakeManager.setType(activeButton.getType());
                if (triggerThreshold != null) {
                    mShakeManager.setAngleSamplingInterval(triggerThreshold.getAngleSamplingInterval());
                    mShakeManager.setSpeedSamplingInterval(triggerThreshold.getSpeedSamplingInterval());
                    mShakeManager.setSpeedThreshold(triggerThreshold.getConvertedSpeed());
                    mShakeManager.setAngleThreshold(triggerThreshold.getAngle());
                    mShakeManager.setBackAngleThreshold(triggerThreshold.getAngleBack());
                    mShakeManager.setBackSpeedThreshold(triggerThreshold.getSpeedBack());
                }

                // The listener gets the intercept value current at this moment; later changes
                // reach it only through interceptAction.
                listener = new ShakeListenerImpl(
                        mContext,
                        mShakeManager,
                        (CustomLottieAnimationView) mActionView,
                        mInteractionListener,
                        null, null,
                        isIntercept
                );
                mShakeManager.setOnShakeListener(listener);

                ((CustomLottieAnimationView) mActionView).setShakeManager(mShakeManager);
            }
            // Size comes from the converted button area. A null buttonArea throws here and sends
            // control to the fallback.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    (int) buttonArea.getConvertedWidth(),
                    (int) buttonArea.getConvertedHeight()
            );
            // Layout 1 centers the button horizontally; any other value pins it bottom-left. The
            // margins below are set in both cases.
            if (activeButton.getLayout() == 1) {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }

            layoutParams.leftMargin = (int) buttonArea.getConvertedPosX();
            layoutParams.bottomMargin = (int) buttonArea.getConvertedPosY();
            mActionView.setLayoutParams(layoutParams);

            // The item is marked only after every earlier step has succeeded, so a fallback caused
            // by an exception leaves it unmarked.
            itemData.setNewActiveButton(true);

        } catch (Exception e) {
            createDefaultClickBtn(itemData);
        }
    }

    /**
     * Used when the strategy map or its key-2 entry is missing. It sets only the sure text, and it
     * checks install state itself instead of taking a flag.
     */
    private void setDefaultSplashBtnConfig(ADItemData adItemData, SplashBtnConfig specialSplashBtnConfig) {
        if (adItemData.isWebAd() || adItemData.isRpkAd()) {
            specialSplashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 254));
        } else {
            AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
            // A missing app info still goes through the install check, with an empty package name.
            boolean isAppInstalled = CommonHelper.isAppInstalled(mContext, appAdInfo == null ? "" : appAdInfo.getAppPackage());
            //预约广告
            if (adItemData.isAppointmentAd()) {
                if (isAppInstalled) {
                    specialSplashBtnConfig.setSureText(ByteStringDecoder.decode(new byte[]{}, 141));
                } else {
                    specialSplashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 109));
                }
            } else if (adItemData.isDeeplink()) {
                if (isAppInstalled) {
                    specialSplashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 11));
                } else {
                    specialSplashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 130));
                }
            } else {
                if (isAppInstalled) {
                    specialSplashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 31));
                } else {
                    specialSplashBtnConfig.setSureText(ByteStringDecoder.decode(new byte[]{}, 113));
                }
            }
        }
    }

    /**
     * Copies spacing, font, color and both texts as they are, zero values included, then picks the
     * installed or uninstalled text as the sure text.
     */
    private void setDownloadSplashBtnConfig(SplashBtnConfig specialSplashBtnConfig, SplashBtnConfig splashBtnConfig, boolean installed) {
        specialSplashBtnConfig.setCopyWritingSpacingLr(splashBtnConfig.getCopyWritingSpacingLr());
        specialSplashBtnConfig.setCopyWritingSpacingUd(splashBtnConfig.getCopyWritingSpacingUd());
        specialSplashBtnConfig.setFontSize(splashBtnConfig.getFontSize());
        specialSplashBtnConfig.setFontColor(splashBtnConfig.getFontColor());
        specialSplashBtnConfig.setUninstalledText(splashBtnConfig.getUninstalledText());
        specialSplashBtnConfig.setInstalledText(splashBtnConfig.getInstalledText());

        if (installed) {
            specialSplashBtnConfig.setSureText(splashBtnConfig.getInstalledText());
        } else {
            specialSplashBtnConfig.setSureText(splashBtnConfig.getUninstalledText());
        }
    }

    /**
     * 生成跳转点击按钮
     */
    public void createDefaultClickBtn(ADItemData itemData) {
        // Install state is checked only for app ads; web and rpk ads stay false.
        boolean isAPKInstalled = false;
        if (!itemData.isWebAd() && !itemData.isRpkAd()) {
            AppAdInfo normalAppInfo = itemData.getNormalAppInfo();
            isAPKInstalled = CommonHelper.isAppInstalled(mContext, normalAppInfo == null ? "" : normalAppInfo.getAppPackage());
        }

        SplashBtnConfig splashBtnConfig = getSplashBtnConfig(itemData, isAPKInstalled);

        // A new text view replaces whatever mActionView held before, including a partly built
        // animated view.
        mActionView = new BtnAdTextView(mContext);
        ((BtnAdTextView) mActionView).setTextColor(ColorUtil.parseColor(splashBtnConfig.getFontColor()));
        ((BtnAdTextView) mActionView).setGravity(Gravity.CENTER);
        ((BtnAdTextView) mActionView).setMaxLines(1);
        ((BtnAdTextView) mActionView).setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});

        // A configured size of zero or less falls back to DEFAULT_CLICK_FONT_SIZE.
        if (splashBtnConfig.getFontSize() <= 0) {
            ((BtnAdTextView) mActionView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CLICK_FONT_SIZE);
        } else {
            ((BtnAdTextView) mActionView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, splashBtnConfig.getFontSize());
        }

        ((BtnAdTextView) mActionView).setBackground(
                DynamicUtil.getDynamicDrawable(
                        mContext,
                        CLICK_BTN_RADIUS,
                        ByteStringDecoder.decode(new byte[]{}, 252)
                )
        );

        // The view wraps its content, sits centered at the bottom of a RelativeLayout parent, and
        // has a 33.3dp bottom margin.
        RelativeLayout.LayoutParams lyparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lyparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lyparams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Padding comes from the config's dp spacing, either its defaults (24 and 16) or the
        // server values.
        int textBgPaddingLeftRight = DensityUtils.dp2px(mContext, splashBtnConfig.getCopyWritingSpacingLr());
        int textBgPaddingTopBotttom = DensityUtils.dp2px(mContext, splashBtnConfig.getCopyWritingSpacingUd());
        mActionView.setPadding(textBgPaddingLeftRight, textBgPaddingTopBotttom, textBgPaddingLeftRight, textBgPaddingTopBotttom);
        lyparams.bottomMargin = DensityUtils.dp2px(mContext, 33.3f);
        mActionView.setLayoutParams(lyparams);

        String text = "";
        // The ad config's install text is tried only for uninstalled download ads that are not
        // appointment ads and whose config passes the isVivo check.
        if (isAPKInstalled || itemData.isWebAd() || itemData.isRpkAd() || itemData.isAppointmentAd()) {
            text = "";
        } else {
            AdConfig adConfig = itemData.getAdConfig();
            if (AdItemDataUtil.isVivo(adConfig)) {
                if (adConfig != null) {
                    text = adConfig.getInstallText();
                }
            }
        }

        // A missing or blank install text falls back to the config's sure text.
        if (TextUtils.isEmpty(text)) {
            text = splashBtnConfig.getSureText();
        }
        // Any text longer than 12 characters keeps only its first 12; a 15-character text drops
        // its last 3.
        if (!TextUtils.isEmpty(text) && text.length() > 12) {
            text = text.substring(0, 12);
        }
        ((BtnAdTextView) mActionView).setText(
                text +
                        ByteStringDecoder.decode(new byte[]{}, 86)
        );

        // The right-side icon is optional; when the asset loads, its bounds are set to 6x10 dip.
        Drawable drawable = AssetsTool.getDrawable(mContext, ByteStringDecoder.decode(new byte[]{}, 203));
        if (drawable != null) {
            drawable.setBounds(0, 0, DensityUtils.dip2px(mContext, 6F), DensityUtils.dip2px(mContext, 10F));
            ((BtnAdTextView) mActionView).setCompoundDrawables(null, null, drawable, null);
        }

        ((BtnAdTextView) mActionView).setOnADWidgetClickListener(mOnADWidgetClickListener);
    }

    /**
     * Returns null when the constructor took neither path.
     */
    public View getActionView() {
        return mActionView;
    }

    /**
     * Gives the touch handler a slide manager for recording coordinates and measuring distance.
     * Without one, slides are never reported.
     */
    public void setSlideManager(ISlideManager slideManager) {
        mSlideManager = slideManager;
    }

    /**
     * Maximum speed the shake manager has reported, or 0 when this button is not a shake type.
     */
    public double getSpeed() {
        if (null != mShakeManager) {
            return mShakeManager.getMaxSpeed();
        }
        return 0;
    }

    /**
     * Maximum angle the shake manager has reported, or 0 when no shake manager exists.
     */
    public double getAngel() {
        if (null != mShakeManager) {
            return mShakeManager.getMaxAngle();
        }
        return 0;
    }

    /**
     * Recomputes the distance from the slide manager's current trail for the item's active button.
     * It returns 0 when the slide manager, item or context is missing.
     */
    public double getDistance() {
        if (mSlideManager != null && mADItemData != null && mContext != null) {
            ActiveButton activeButton = mADItemData.getActiveButton();
            return mSlideManager.getCurrentMaxSlideDistance(activeButton);
        }

        return 0;
    }

    /**
     * Updates both consumers: the touch handler reads the field on each event, and the shake
     * listener keeps its own copy.
     */
    public void interceptAction(boolean isIntercept) {
        this.isIntercept = isIntercept;
        if (null != listener) {
            listener.setIntercept(isIntercept);
        }
    }

    // 是否是默认的View
    public boolean isDefaultActionView() {
        // Also returns true when mActionView is null.
        return !(mActionView instanceof CustomLottieAnimationView);
    }

    /**
     * The render type matters only in the touch gate that disables types 7 and 4 for ad type 5.
     */
    public void setRenderType(int renderType) {
        mRenderType = renderType;
    }

    /**
     * Does nothing for the fallback text view or a null view.
     */
    public void resumeAnimation() {
        View actionView = getActionView();
        if (actionView instanceof CustomLottieAnimationView) {
            ((CustomLottieAnimationView) actionView).resumeAnimation();
        }
    }

    /**
     * Only the animated view is paused; the text button has no animation.
     */
    public void pauseAnimation() {
        View actionView = getActionView();
        if (actionView instanceof CustomLottieAnimationView) {
            ((CustomLottieAnimationView) actionView).pauseAnimation();
        }
    }

    /**
     * Releases only the animated view. The shake manager and listener fields are left as they are.
     */
    public void release() {
        View actionView = getActionView();
        if (actionView instanceof CustomLottieAnimationView) {
            ((CustomLottieAnimationView) actionView).release();
        }
    }
}
