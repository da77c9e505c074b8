/*
 * Builds the overlay controls of a reward video ad on top of a RelativeLayout: a feedback row, a
 * close and reward counter, a mute toggle, an app info block, a sliding top card and an optional
 * full-screen H5 light component. Callers first call setData, which stores the ad and the
 * RewardClickListener, picks the retain dialog type and creates the light component web view. The
 * add and create methods then build child views, which later setters and show methods update, many
 * of them returning early when their view has not been built yet. User actions on these children
 * go to the RewardClickListener, or to the InteractiveRetainClickListener for material type 44 in
 * the retain dialog. The shared showListener and dismissListener report dialogShow and dialogHide
 * for the feedback, privacy and retain dialogs.
 */
package com.vivo.mobilead.unified.base.view.reward;

import strings.runtime.decoding.text.codec.StringDecoder;
import strings.runtime.decoding.text.codec.ByteStringDecoder;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.video.video.CloseVideoPromptView;
import com.vivo.ad.video.video.CtrlVolView;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.ad.view.OnBannerExpandClickListener;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.InteractiveRetainClickListener;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.RewardClickExpandListener;
import com.vivo.mobilead.unified.base.callback.RewardClickListener;
import com.vivo.mobilead.unified.base.view.CloseDialog;
import com.vivo.mobilead.unified.base.view.CloseVideoRetainDialog;
import com.vivo.mobilead.unified.base.view.CustomToast;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;

public class RewardCommonView extends RelativeLayout {

    /**
     * Row holding the feedback view; createFiveElement uses its generated id to place the app info
     * block below it, so addFeedbackAndAdTag must run before createFiveElement.
     */
    private LinearLayout llFeedback;
    private UnifiedFeedBackView feedBackView;
    private CtrlVolView cvMute;
    private RewardClose rewardClose;
    /**
     * Current mute state, flipped by the mute button and overwritten by setMuteUi; it decides
     * which bitmap the mute view shows.
     */
    private boolean isMute = false;
    private Context mContext;
    private RewardClickListener rewardClickListener;
    private CloseVideoPromptView endingView;
    /**
     * Set by destroy; HidRewardTopCardView and its animation end callback check it so that a
     * destroyed view is neither animated nor hidden.
     */
    private boolean isDestroy;
    /**
     * Retain dialog chosen in setData; it stays null until setData runs with an ad that has a
     * config while mContext is set.
     */
    private VDialog<ADItemData> closeDialog;
    private FiveElementLinearLayoutView mAppFiveInfoLayout;
    private CustomToast customToast;
    private ADItemData adItemData;
    private InteractiveRetainClickListener mInteractiveRetainClickListener;
    private RewardTopCardView mRewardTopCardView;
    /**
     * H5 web view, created in setData only for style type 1 with a non-empty widget URL, and
     * released by destroyLightComponentsWebView.
     */
    private CommonWebView mLightInteractiveComponents;
    private boolean isShowmLightComponents;
    /**
     * Handed to the web view when setData creates it, so it must be set before setData for the web
     * view to receive it.
     */
    private LightComponentsListener mLightComponentsListener;

    private boolean mIsRetainReport; // 挽留弹窗展示时是否需要回调上报监听，回调一次后置为false
    /**
     * Extra show callback, run at most once for each showInterruptDialog call, gated by
     * mIsRetainReport.
     */
    private DialogInterface.OnShowListener mRetainReportShowListener;


    /**
     * Shared by the feedback dialogs and the retain dialog; it always reports dialogShow, and
     * calls the retain report listener only while the flag is armed, then clears the flag so a
     * later show is not reported again.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            if (rewardClickListener != null) {
                rewardClickListener.dialogShow();
            }
            if (mRetainReportShowListener != null && mIsRetainReport) {
                mRetainReportShowListener.onShow(dialog);
                mIsRetainReport = false;
            }
        }
    };
    /**
     * Counterpart of showListener, reporting dialogHide for the feedback and retain dialogs.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (rewardClickListener != null) {
                rewardClickListener.dialogHide();
            }
        }
    };

    /**
     * Given to the feedback builder and to PrivacyAndPermission so that privacy and permission
     * dialogs report the same dialogShow and dialogHide events as the other dialogs.
     */
    private PrivacyPermissionDialog.OnDialogListener onDialogListener = new PrivacyPermissionDialog.OnDialogListener() {
        @Override
        public void dismiss() {
            if (rewardClickListener != null) {
                rewardClickListener.dialogHide();
            }
        }

        @Override
        public void onShow() {
            if (rewardClickListener != null) {
                rewardClickListener.dialogShow();
            }
        }
    };

    /**
     * The shorter constructors chain to the three-argument one, so initView runs exactly once for
     * each instance.
     */
    public RewardCommonView(Context context) {
        this(context, null);
    }

    public RewardCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only the toast and the ending prompt are created here; the other children are built later by
     * the add and create methods.
     */
    private void initView(Context context) {
        customToast = new CustomToast(context);
        endingView = new CloseVideoPromptView(context);
        mContext = context;
    }

    public void setData(ADItemData adItemData, RewardClickListener rewardClickListener) {
        setData(adItemData, null, rewardClickListener);
    }

    /**
     * sourceAppend is passed to the light component and to its download report; the two-argument
     * overload passes null.
     */
    public void setData(ADItemData adItemData, final String sourceAppend, RewardClickListener rewardClickListener) {
        this.adItemData = adItemData;
        this.rewardClickListener = rewardClickListener;
        if (adItemData != null) {
            if(adItemData.getADMarkInfo() != null){
                // Marks the ad mark info with render type 1 before any child view reads it.
                adItemData.getADMarkInfo().setRenderType(1);
            }

            // CloseVideoRetainDialog is used only when the click reward style type is 1 and the
            // content incentive ad type is not 1; for example style 1 with incentive 0 gives the
            // retain dialog, while style 1 with incentive 1 gives CloseDialog. Without a config,
            // any dialog from an earlier call is kept.
            if (adItemData.getAdConfig() != null && mContext != null) {
                if (adItemData.getAdConfig().getClickRewardStyleType() == 1 && adItemData.getAdConfig().getShowContentIncentiveAdType() != 1) {
                    closeDialog = new CloseVideoRetainDialog(mContext);
                } else {
                    closeDialog = new CloseDialog(mContext);
                }
            }
            // The dialog is bound to the ad here so that showInterruptDialog only needs to add
            // listeners and show it.
            if (closeDialog != null) {
                closeDialog.bindData(adItemData);
            }

            // 可能增加轻组件，应该在setData中进行view的创建
            StyleData styleData = adItemData.getStyleData();
            if (styleData != null) {
                // Both conditions must hold: style type 1 with an empty widget URL leaves the flag
                // false and no web view is created.
                isShowmLightComponents = styleData.getShowStyleType() == 1 && !TextUtils.isEmpty(styleData.getH5WidgetUrl());

                if (isShowmLightComponents) {
                    mLightInteractiveComponents = ViewUtils.getLightInteractiveComponents(mContext, adItemData, styleData.getH5WidgetUrl(), sourceAppend, mLightComponentsListener);
                    // Downloads started inside the web view are reported with 0 when the web view
                    // has registered a click and 1 otherwise.
                    mLightInteractiveComponents.setDownloadListener(new DownloadListener() {
                        @Override
                        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                            ReportUtil.reportWebViewDownload(adItemData, sourceAppend, mLightInteractiveComponents.isClick() ? 0 : 1);
                        }
                    });
                    // The same listener is used both for creating the web view and for its web
                    // callbacks.
                    mLightInteractiveComponents.setWebCallBack(mLightComponentsListener);
                }
            }

        }
    }

    /**
     * Builds the feedback row and pins it 23dp from the left and 27dp from the top of this layout.
     */
    public void addFeedbackAndAdTag(String source) {
        if (llFeedback != null) {
            // Removes the previous row first, so calling this again replaces the row instead of
            // stacking a second one.
            removeView(llFeedback);
        }
        llFeedback = new LinearLayout(getContext());
        llFeedback.setGravity(Gravity.CENTER);
        llFeedback.setOrientation(LinearLayout.HORIZONTAL);
        llFeedback.setBackgroundColor(Color.TRANSPARENT);
        // A generated id lets createFiveElement anchor its block below this row.
        llFeedback.setId(View.generateViewId());
        UnifiedFeedBackView.BuilderNewFeedBack feedBackView = new UnifiedFeedBackView.BuilderNewFeedBack(getContext(), adItemData, source);
        // The builder receives the shared listeners so that the feedback and privacy dialogs
        // report dialogShow and dialogHide through the RewardClickListener.
        feedBackView.setOnShowListener(showListener);
        feedBackView.setOnDismissListener(dismissListener);
        feedBackView.setPrivacyAndPermissionDialogListener(onDialogListener);
        this.feedBackView = feedBackView.getView();
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llFeedback.addView(this.feedBackView , lp1);
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp2.leftMargin = DensityUtils.dip2px(getContext(), 23);
        lp2.topMargin = DensityUtils.dip2px(getContext(), 27);
        addView(llFeedback, lp2);
    }


    /**
     * Adds the close and reward control aligned to the top right with 15dp right and 24dp top
     * margins; it stays hidden until one of the show or update methods makes it visible.
     */
    public void addClose(Context context) {
        rewardClose = new RewardClose(context);
        LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.rightMargin = DensityUtils.dip2px(context, 15);
        lp1.topMargin = DensityUtils.dip2px(context, 24);
        // Must come after rewardClose is assigned, because setRewardCloseBg does nothing while
        // rewardClose is null.
        setRewardCloseBg(DynamicUtil.getDynamicDrawable(context, 20, ByteStringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 4), 0.33f));
        rewardClose.setPadding(DensityUtils.dip2px(context, 13), DensityUtils.dip2px(context, 4), DensityUtils.dip2px(context, 13), DensityUtils.dip2px(context, 4));
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(rewardClose, lp1);
        // A close tap is forwarded as playCloseClick; any dialog or reward decision is left to the
        // listener.
        rewardClose.setCloseListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardClickListener != null) {
                    rewardClickListener.playCloseClick();
                }
            }
        });
        rewardClose.setVisibility(View.GONE);
    }

    /**
     * Adds a 27dp square mute button at the bottom left, 15dp from the left and bottomHeight plus
     * 15dp from the bottom.
     */
    public void addMute(Context context, int bottomHeight) {
        cvMute = new CtrlVolView(context);
        cvMute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap is ignored entirely, and the mute state and icon
                // stay unchanged.
                if (rewardClickListener != null) {
                    // The state is flipped and the icon swapped before muteClick, so the listener
                    // sees the view already updated.
                    isMute = !isMute;
                    if (isMute) {
                        cvMute.setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder.decode(new byte[]{}, 226)));
                    } else {
                        cvMute.setImageBitmap(AssetsTool.getBitmap(getContext(), ByteStringDecoder.decode(new byte[]{}, 106)));
                    }
                    rewardClickListener.muteClick();
                }
            }
        });
        cvMute.setId(ViewUtils.generateViewId());
        int dp15 = DensityUtils.dip2px(getContext(), 15);
        int dp27 = DensityUtils.dip2px(getContext(), 27);
        LayoutParams lp2 = new LayoutParams(dp27, dp27);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Worked example: with bottomHeight 100px and a density of 2, dp15 is 30px, so the bottom
        // margin is 130px.
        lp2.bottomMargin = bottomHeight + dp15;
        lp2.leftMargin = dp15;
        addView(cvMute, lp2);
    }

    /**
     * Recomputes the same layout as addMute for a new bottom height and moves the existing button;
     * addMute must have run first.
     */
    public void setMute(int bottomHeight) {
        int dp15 = DensityUtils.dip2px(getContext(), 15);
        int dp27 = DensityUtils.dip2px(getContext(), 27);
        LayoutParams lp2 = new LayoutParams(dp27, dp27);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp2.bottomMargin = bottomHeight + dp15;
        lp2.leftMargin = dp15;
        cvMute.setLayoutParams(lp2);
    }

    /**
     * Inflates a new top card on each call, replaces the stored reference, renders the ad and
     * slides the card to y = 51.3dp over 1200 ms.
     */
    public RewardTopCardView getRewardTopCardView(ADItemData adItemData){
        mRewardTopCardView = RewardTopCardView.inflate(mContext);
        mRewardTopCardView.render(adItemData);
        mRewardTopCardView.animate().y(DensityUtils.dip2px(getContext(), 51.3f))
                .setDuration(1200).start();
        mRewardTopCardView.setBtnClick(new OnBannerExpandClickListener() {
            @Override
            public void onBtnClick(final ADItemData adData, Analysis analysis, int action) {
                // Clicks with no ad or no analysis are dropped; otherwise speed and angle are
                // zeroed before forwarding.
                if (adData == null || analysis == null) return;
                analysis.setSpeed(0).setAngle(0);
                ((RewardClickExpandListener) rewardClickListener).bannerBtnClick(analysis, action);
            }

            @Override
            public void onBgClick(ADItemData adData, Analysis analysis, int action) {
                ((RewardClickExpandListener) rewardClickListener).bannerBgClick(analysis);
            }
        });
        return mRewardTopCardView;
    }

    /**
     * 获取轻组件的WebView
     */
    public CommonWebView getLightInteractiveComponents(){
        // Null until setData creates the web view, and again after destroyLightComponentsWebView.
        return mLightInteractiveComponents;
    }

    /**
     * 显示全屏轻组件
     */
    public void showFullAnimationWebView(){
        // Adds the web view over the whole layout; it must already have been created by setData.
        addView(mLightInteractiveComponents, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 隐藏RewardTopCardView
     */
    public void HidRewardTopCardView(){
        // Slides the card up by its own height so that it ends just above the top edge, then hides
        // it with GONE unless destroy ran in the meantime.
        if(mRewardTopCardView != null && !isDestroy){
            mRewardTopCardView.animate().y(-mRewardTopCardView.getHeight())
                    .setDuration(1200)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(@NonNull Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(@NonNull Animator animation) {
                            if(!isDestroy){
                                mRewardTopCardView.setVisibility(GONE);
                            }
                        }

                        @Override
                        public void onAnimationCancel(@NonNull Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(@NonNull Animator animation) {

                        }
                    }).start();
        }
    }

    /**
     * Requires setData to have created closeDialog; the area listener, dismiss listener and show
     * listener are set again on each call before the dialog is shown.
     */
    public void showInterruptDialog() {
        closeDialog.setAreaClickListener(new DialogAreaClickListener() {
            @Override
            public void onAreaClickListener(int actionCode, CoordinateInfo coordinateInfo, Constants.TriggerAction targetTriggerAction) {
                // Action codes select the handling: 501 forwards interuptCloseClick and 502
                // forwards interuptResumeClick.
                switch (actionCode) {
                    case 501://关闭
                        if (rewardClickListener != null) {
                            rewardClickListener.interuptCloseClick();
                        }
                        break;
                    case 502://继续
                        if (rewardClickListener != null) {
                            rewardClickListener.interuptResumeClick();
                        }
                        break;
                    // 503 turns the touch coordinates into an Analysis; material type 44 goes to
                    // the interactive retain listener, and any other type goes to endingBtnClick
                    // when the listener supports the expanded callbacks.
                    case 503:
                        if (adItemData == null || coordinateInfo == null) break;
                        Analysis analysis = new Analysis()
                                .setRawX(coordinateInfo.getRawX())
                                .setRawY(coordinateInfo.getRawY())
                                .setX(coordinateInfo.getX())
                                .setY(coordinateInfo.getY())
                                .setTriggerAction(targetTriggerAction)
                                .setArea(coordinateInfo.getArea())
                                .setStoreParam(coordinateInfo.getStoreParam());
                        if (adItemData.getMaterialType() == 44) {
                            if (mInteractiveRetainClickListener != null) {
                                mInteractiveRetainClickListener.onClick(analysis, actionCode);
                            }
                        } else {
                            if (rewardClickListener != null && rewardClickListener instanceof RewardClickExpandListener) {
                                ((RewardClickExpandListener) rewardClickListener).endingBtnClick(analysis, actionCode);
                            }
                        }
                        break;
                    // 504 forwards to the interactive retain listener like 503 for material type
                    // 44; for any other type it is handled like 501, as a close.
                    case 504:
                        if (adItemData != null) {
                            if (adItemData.getMaterialType() == 44) {
                                if (mInteractiveRetainClickListener != null) {
                                    Analysis analysis1 = new Analysis()
                                            .setRawX(coordinateInfo.getRawX())
                                            .setRawY(coordinateInfo.getRawY())
                                            .setX(coordinateInfo.getX())
                                            .setY(coordinateInfo.getY())
                                            .setTriggerAction(targetTriggerAction)
                                            .setArea(coordinateInfo.getArea())
                                            .setStoreParam(coordinateInfo.getStoreParam());
                                    mInteractiveRetainClickListener.onClick(analysis1, actionCode);
                                }
                            } else {
                                if (rewardClickListener != null) {
                                    rewardClickListener.interuptCloseClick();
                                }
                            }
                        }
                        break;
                    // 505 builds the same Analysis as 503 but reports it through endingClick for
                    // material types other than 44.
                    case 505:
                        if (adItemData == null || coordinateInfo == null) break;
                        Analysis analysisMark = new Analysis()
                                .setRawX(coordinateInfo.getRawX())
                                .setRawY(coordinateInfo.getRawY())
                                .setX(coordinateInfo.getX())
                                .setY(coordinateInfo.getY())
                                .setTriggerAction(targetTriggerAction)
                                .setArea(coordinateInfo.getArea())
                                .setStoreParam(coordinateInfo.getStoreParam());
                        if (adItemData.getMaterialType() == 44) {
                            if (mInteractiveRetainClickListener != null) {
                                mInteractiveRetainClickListener.onClick(analysisMark, actionCode);
                            }
                        } else {
                            if (rewardClickListener != null && rewardClickListener instanceof RewardClickExpandListener) {
                                ((RewardClickExpandListener) rewardClickListener).endingClick(analysisMark, actionCode);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        closeDialog.setDismissListener(dismissListener);
        closeDialog.setShowListener(showListener);
        closeDialog.show();
        // Armed after show so that showListener makes the one-time retain report when the dialog's
        // show callback runs.
        mIsRetainReport = true;
    }

    /**
     * The four display methods below hand the new mode to RewardClose and make it visible; before
     * addClose they do nothing.
     */
    public void showRewardAndClose() {
        if (rewardClose == null) return;
        rewardClose.showRewardAndClose();
        if (rewardClose.getVisibility() != View.VISIBLE) rewardClose.setVisibility(View.VISIBLE);
    }

    public void showJustClose() {
        if (rewardClose == null) return;
        rewardClose.showJustClose();
        if (rewardClose.getVisibility() != View.VISIBLE) rewardClose.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the elapsed and total seconds to RewardClose, which renders the countdown, and makes
     * the control visible.
     */
    public void updateReward(int currentSeconds, int totalSeconds) {
        if (rewardClose == null) return;
        rewardClose.updateReward(currentSeconds, totalSeconds);
        if (rewardClose.getVisibility() != View.VISIBLE) rewardClose.setVisibility(View.VISIBLE);
    }

    public void showClose() {
        if (rewardClose == null) return;
        rewardClose.showClose();
        if (rewardClose.getVisibility() != View.VISIBLE) rewardClose.setVisibility(View.VISIBLE);
    }

    /**
     * Enables or disables both the mute button and the close control together; either one that has
     * not been built is skipped.
     */
    public void setUiClickable(boolean b){
        if(cvMute != null){
            cvMute.setClickable(b);
        }
        if(rewardClose != null){
            rewardClose.setCloseEnable(b);
        }
    }


    /**
     * Changes only the close control and leaves the mute button as it is.
     */
    public void setCloseClickable(boolean b) {
        if (rewardClose != null) {
            rewardClose.setCloseEnable(b);
        }
    }

    public void setCloseTextColor(String color) {
        if (rewardClose == null) return;
        rewardClose.setTextColor(color);
    }

    public void setRewardCloseBg(Drawable d) {
        if (rewardClose != null) {
            rewardClose.setBackground(d);
        }
    }

    /**
     * Reports false before addClose has created the close control.
     */
    public boolean isCloseShown() {
        if (rewardClose != null) {
            return rewardClose.isCloseShown();
        }
        return false;
    }

    /**
     * Shows the default toast text through the overload below.
     */
    public void showToast() {
        showToast(ByteStringDecoder.decode(new byte[]{}, 83));
    }

    public void cancelToast() {
        if (customToast != null) {
            customToast.cancel();
        }
    }

    public void showToast(String text) {
        if (customToast != null) {
            customToast.showToast(text);
        }
    }

    public void showSimpleFeedback() {
        // llFeedback is used as the check because addFeedbackAndAdTag sets it in the same call
        // that sets feedBackView.
        if(llFeedback != null){
            feedBackView.setSimpleTag();
        }
    }


    /**
     * Updates the state and icon without calling muteClick, so the button can be synced with a
     * mute change made elsewhere; addMute must have run first.
     */
    public void setMuteUi(boolean isMute) {
        this.isMute = isMute;
        if (this.isMute) {
            cvMute.setImageBitmap(AssetsTool.getBitmap(getContext(), ByteStringDecoder.decode(new byte[]{}, 230)));
        } else {
            cvMute.setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder.decode(new byte[]{}, 85)));
        }
    }

    public void setMuteClickable(boolean b) {
        if(cvMute != null){
            cvMute.setClickable(b);
        }
    }

    /**
     * Needs setData with an ad that has normal app info, and addFeedbackAndAdTag first, because
     * the block is anchored below llFeedback.
     */
    public void createFiveElement(String source) {
        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        mAppFiveInfoLayout = new FiveElementLinearLayoutView(getContext());
        mAppFiveInfoLayout.setClickable(false);
        mAppFiveInfoLayout.setId(ViewUtils.generateViewId());
        mAppFiveInfoLayout.setOrientation(LinearLayout.VERTICAL);
        TextView appNameAndDesc = new TextView(getContext());
        TextView developer = new TextView(getContext());
        appNameAndDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        appNameAndDesc.setEllipsize(TextUtils.TruncateAt.END);
        appNameAndDesc.setSingleLine();
        // The size uses long integer division by 1024, so a size of 3000 is shown as 2.
        String str = appInfo.getName() + StringDecoder.decode(new byte[]{}, 197) + appInfo.getVersionName() + ByteStringDecoder.decode(new byte[]{}, 153) + appInfo.getSize() / 1024L + StringDecoder.decode(new byte[]{}, 255);
        appNameAndDesc.setText(str);
        appNameAndDesc.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 227)));
        appNameAndDesc.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 225)));
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mAppFiveInfoLayout.addView(appNameAndDesc, lp1);
        developer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        developer.setEllipsize(TextUtils.TruncateAt.END);
        developer.setSingleLine();
        developer.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 154)));
        developer.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(StringDecoder.decode(new byte[]{}, 106)));
        developer.setText(appInfo.getDeveloper());
        LinearLayout.LayoutParams lp1_ = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mAppFiveInfoLayout.addView(developer, lp1_);
        // The privacy view is wrapped in its own RelativeLayout so that its -7dp left and 5dp top
        // margins apply inside the vertical block.
        PrivacyAndPermission privacyAndPermission = new PrivacyAndPermission(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dp2px(getContext(), -7);
        params.topMargin = DensityUtils.dp2px(getContext(), 5);
        privacyAndPermission.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 246)));
        privacyAndPermission.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(StringDecoder.decode(new byte[]{}, 107)));
        RelativeLayout privacyRelative = new RelativeLayout(getContext());
        privacyRelative.addView(privacyAndPermission, params);
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.BELOW, mAppFiveInfoLayout.getId());
        privacyRelative.setLayoutParams(lp2);
        mAppFiveInfoLayout.addView(privacyRelative);
        LayoutParams lp__ = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Places the whole block below the feedback row, 25dp from the left and 7dp down.
        lp__.addRule(RelativeLayout.BELOW, llFeedback.getId());
        lp__.leftMargin = DensityUtils.dp2px(getContext(), 25);
        lp__.topMargin = DensityUtils.dp2px(getContext(), 7);
        // The privacy view receives the ad, the source and the shared dialog listener so that its
        // dialogs report show and hide like the others.
        privacyAndPermission.setAdItemData(adItemData, source);
        privacyAndPermission.setDialogListener(onDialogListener);
        addView(mAppFiveInfoLayout, lp__);
    }

    public void setInteractiveRetainClickListener(InteractiveRetainClickListener interactiveRetainClickListener) {
        this.mInteractiveRetainClickListener = interactiveRetainClickListener;
    }


    /**
     * The flag is set before dismissing so that pending top card animations stop acting on views;
     * an exception from dismissing is swallowed.
     */
    public void destroy() {
        try {
            isDestroy = true;
            if (closeDialog != null) closeDialog.dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * 获取图标状态
     */
    public int getIconStatus() {
        // Status from the ad kind and install state: web or rpk ads give 3; appointment ads give 2
        // when the appointment package is installed and 4 otherwise; other ads give 3 when
        // installed with deeplink status 1, 2 when installed otherwise, and 1 when not installed
        // or when there is no app info. For example, an installed app with deeplink status 0 gives
        // 2.
        int staus;
        if (adItemData.isWebAd() || adItemData.isRpkAd()) {  // 网页或rpk类型
            staus = 3;
        } else {  // 应用类型
            NormalAppInfo appInfo = adItemData.getNormalAppInfo();
            if (appInfo != null) {
                if (adItemData.isAppointmentAd()) {
                    if (CommonHelper.isAppInstalled(getContext(), appInfo.getAppointmentPackage())) {
                        staus = 2;
                    } else {
                        staus = 4;
                    }
                } else {
                    if (CommonHelper.isAppInstalled(getContext(), appInfo.getAppPackage())) {
                        // 应用已安装，根据deeplink状态区分
                        Deeplink deeplink = adItemData.getNormalDeeplink();
                        if (deeplink != null && 1 == deeplink.getStatus()) {
                            staus = 3;
                        } else {
                            staus = 2;
                        }
                    } else {
                        staus = 1;
                    }
                }
            } else {
                staus = 1;
            }
        }
        return staus;
    }

    // 轻量级组件的监听回调
    public void setLightComponentsListener(LightComponentsListener lightComponentsListener) {
        // Must be called before setData, which hands this listener to the light component web view
        // it creates.
        this.mLightComponentsListener = lightComponentsListener;
    }

    /**
     * Receives the one-time show event of the next retain dialog opened by showInterruptDialog.
     */
    public void setRetainReportShowListener(DialogInterface.OnShowListener retainReportShowListener) {
        this.mRetainReportShowListener = retainReportShowListener;
    }


    /**
     * Removes the web view from this layout, clears its children and destroys it; clearing the
     * field makes repeated calls do nothing and makes the getter return null.
     */
    public void destroyLightComponentsWebView(){
        if(mLightInteractiveComponents != null){
            removeView(mLightInteractiveComponents);
            mLightInteractiveComponents.removeAllViews();
            mLightInteractiveComponents.destroy();
            mLightInteractiveComponents = null;
        }
    }
}
