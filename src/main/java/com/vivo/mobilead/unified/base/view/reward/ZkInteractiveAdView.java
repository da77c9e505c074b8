/*
 * Hosts a full-screen interactive reward ad loaded through ZkViewSDK. It lays a RewardCommonView
 * overlay on top, with close, mute, feedback, ad tag and download controls, and drives a
 * one-second main-thread ticker that counts toward the reward. setData must run first: it stores
 * the ad and report fields, loads the interactive view, builds the overlay and wires its
 * listeners. The ticker starts only when the SDK reports a successful load, or on resume. The
 * shared flags isConfigVerify, isError and isDialog decide whether a close shows the retain
 * dialog, closes at once, or leaves the ticker paused.
 */
package com.vivo.mobilead.unified.base.view.reward;

import shared.common.util.text.decoder.StringDecoder;
import shared.common.util.text.decoder.ByteStringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.InteractiveClickListener;
import com.vivo.mobilead.unified.base.callback.InteractiveRetainClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.interactive.InteractiveDownloadView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.wrapper.ZkViewSDK;

import java.util.HashMap;
import java.util.Map;

public class ZkInteractiveAdView extends IRewardAdView {

   private static final String TAG = null;

   /**
    * Set on the first pre-draw while the view is shown, so show reporting and onAdShow happen once
    * per view.
    */
   private boolean isExposure;
   private View mActiveView;
   private RewardCommonView rewardCommonView;
   // 是否静音
   private boolean isMute;

   /**
    * Ticks needed before the reward is granted, read from AdConfig in setData. It stays 0 if there
    * is no config, so the first tick grants the reward.
    */
   private int incentiveVideoGetRewardSec;

   /**
    * Ticks after which the plain close button appears; 0 makes setData show the close button at
    * once.
    */
   private int interactiveCloseLoad;

   /**
    * Ticks elapsed, incremented once per runnable run. pause does not reset it, so counting
    * continues after resume.
    */
   private int interactiveProgressTime;

   private int interfaceVersion;

   private String sourceAppend;

   private UnifiedVivoRewardVideoAdListener rewardVideoAdListener;

   /**
    * Becomes true once the reward is granted, by the ticker or by a retain-dialog click. It blocks
    * a second onRewardVerify and lets the close button skip the retain dialog.
    */
   private boolean isConfigVerify;

   private MediaListener mediaListener;

   private int renderType;

   /**
    * True while the interrupt dialog is up; resume does nothing while it is set.
    */
   private boolean isDialog;

   private ADItemData adItemData;

   private BackUrlInfo backUrlInfo;

   private InteractiveDownloadView ivDownload;


   /**
    * Main-looper handler for the ticker. stop() nulls it, and every use is null-checked, so after
    * the reward the ticker can never be posted again.
    */
   private Handler handler = new Handler(Looper.getMainLooper());

   /**
    * Each run counts one second. Example with reward 15 and close 5: tick 5 shows the plain close,
    * and tick 15 grants the reward, shows close and calls stop(), so the repost at the end is
    * skipped. The isConfigVerify branch is reached only when a retain click granted the reward
    * while the handler was still alive.
    */
   private SafeRunnable runnable = new SafeRunnable() {
      @Override
      public void safelyRun() {
         interactiveProgressTime++;
         if (interactiveProgressTime >= incentiveVideoGetRewardSec && !isConfigVerify) {
            isConfigVerify = true;
            if (rewardVideoAdListener != null) {
               rewardVideoAdListener.onRewardVerify();
            }
            rewardCommonView.showClose();
            stop();
         } else if (isConfigVerify) {
            rewardCommonView.showClose();
         } else {
            rewardCommonView.updateReward(incentiveVideoGetRewardSec, interactiveProgressTime);
         }
         // Checked on every tick whatever branch ran above, including the tick on which stop()
         // ran.
         if (interactiveProgressTime >= interactiveCloseLoad) {
            rewardCommonView.showJustClose();
         }
         // After stop() in this same run the handler is null, so the loop ends here.
         if (handler != null) {
            handler.postDelayed(runnable, 1000);
         }
      }
   };
   private long start;

   /**
    * Set on load failure so the close button closes directly instead of offering the retain
    * dialog.
    */
   private boolean isError;

   /**
    * Callback passed to loadFullView; of its events, only load success, load failure and ad clicks
    * do anything.
    */
   private final ZkViewSDK.ActionCallBack mActionCallBack = new ZkViewSDK.ActionCallBack() {
      @Override
      public void preLoadInfo(Map params, Map extras) {

      }

      @Override
      public void onLoadSuccess(Map params, String b, int c, Map extras) {
         // Progress restarts at zero. Pending ticks are cleared before posting, so a repeated
         // success callback cannot start a second loop.
         rewardCommonView.updateReward(incentiveVideoGetRewardSec, 0);
         if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(runnable, 1000);
         }
         // Reports a successful render with status 1 and error code 0.
         ReportUtil.reportZkRender(adItemData, ByteStringDecoder.decode(new byte[]{},
                 197), adItemData.getToken(), ByteStringDecoder.decode(new byte[]{}, 250), 1, 0);

      }

      @Override
      public void onLoadFailed(Map params, String b, Map extras) {
         // On failure the ticker never starts; showJustClose gives the user a way out, and the
         // media listener receives the load error.
         isError = true;
         rewardCommonView.showJustClose();
         if (mediaListener != null) {
            mediaListener.onVideoError(new VivoAdError(Error.ClientAdErrorCode.INTERACTIVE_LOAD_ERROR, ByteStringDecoder.decode(new byte[]{},
                    49)));
         }
         ReportUtil.reportZkRender(adItemData, StringDecoder.decode(new byte[]{},
                 26), adItemData.getToken(), ByteStringDecoder.decode(new byte[]{}, 72), 0, Error.ClientAdErrorCode.INTERACTIVE_LOAD_ERROR);

      }

      @Override
      public void onSceneExpose(Map params, String b, String c, int d, Map extras) {

      }

      @Override
      public void onVideoStart(Map params, String b, int c, int duration, Map extras) {

      }

      @Override
      public void onVideoProgress(Map params, String b, int c, int d, int e, Map extras) {

      }

      @Override
      public void onVideoPause(Map params, String b, int c, int d, int e, Map extras) {

      }

      @Override
      public void onVideoPlayEnd(Map params, String b, int c, int d, int e, Map extras) {

      }

      // Click inside the interactive content. It is reported with -999 coordinates (no position),
      // scene 6, area 1 and not as a button click. Any exception is swallowed so it does not
      // propagate into the SDK callback.
      @Override
      public void doAdClick(Map params, String b, ZkViewSDK.Event c, int d, String e, int f, Map extras) {

         try {
            PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
            Analysis analysis = new Analysis().setSourceAppend(sourceAppend).setAdType(adItemData.getAdReportType()).setBackUrlInfo(backUrlInfo).setInterfaceVersion(interfaceVersion)
                    .setRenderType(renderType).setBtnClick(false);
            // dealClick performs the jump, and its result is stored as the click response before
            // the click is reported.
            analysis.setClickResponse(JumpUtil.dealClick(getContext(), adItemData, analysis))
                    .setScene(6)
                    .setBtnClickArea(1)
                    .setRawX(-999)
                    .setRawY(-999)
                    .setX(-999)
                    .setY(-999)
                    .setTriggerAction(Constants.TriggerAction.CLICK);
            reportClickEvent(analysis);
            if (rewardVideoAdListener != null) {
               rewardVideoAdListener.onAdClick();
            }
         } catch (Exception ignore) {

         }
      }

      @Override
      public void doAction(Map params, String b, ZkViewSDK.Event c, String d, int e, Map extras) {

      }

      @Override
      public void doOtherAction(Map params, String adId, ZkViewSDK.Event event,
                                int type, Map extras) {

      }

   };


   // dialog暂停弹窗
   private InteractiveClickListener interactiveClickListener = new InteractiveClickListener() {
      @Override
      public void interuptCloseClick() {
         // Passes 0, so close() takes the non-504 report branch.
         close(0);
      }

      @Override
      public void interuptResumeClick() {
         resume();
      }

      @Override
      public void dialogShow() {
         // The flag is set before pause so any resume during the dialog is ignored.
         isDialog = true;
         pause();
      }

      @Override
      public void dialogHide() {
         // The flag must be cleared before resume, which checks it.
         isDialog = false;
         resume();
      }

      @Override
      public void onRenderedFirstFrame() {
      }

      @Override
      public void playCloseClick() {
         // After a load error, or once the reward is granted, close directly; otherwise offer the
         // interrupt dialog.
         if (isError) {
            close(0);
         } else {
            if (!isConfigVerify) {
               rewardCommonView.showInterruptDialog();
            }else{
               close(0);
            }

         }
      }

      @Override
      public void muteClick() {
         // Toggles from the initial unmuted state and applies the new value to the SDK view.
         isMute = !isMute;
         ZkViewSDK.getInstance().setVideoMute(mActiveView,isMute);
      }

      @Override
      public void feedbackClick() {

      }

      @Override
      public void bannerFiveClick(Analysis analysis) {

      }
   };

   /**
    * Notifies the listener and finishes the host when it is an Activity. It then reports the close
    * with one code set for 504 (the close area of the retain listener) and another for every other
    * value.
    */
   private void close(int clickType) {
      if (rewardVideoAdListener != null) {
         rewardVideoAdListener.onAdClose();
      }
      Context context = getContext();
      if (context instanceof Activity) {
         ((Activity) context).finish();
      }
      if (clickType == 504) {
         ReportUtil.reportAdClosed(adItemData, sourceAppend,
                 adItemData.getAdReportType(), 1, 0, 7);
      } else {
         ReportUtil.reportAdClosed(adItemData, sourceAppend,
                 adItemData.getAdReportType(), 5, 0, 6);
      }
   }

   /**
    * Runs before every frame; the isExposure flag limits reporting to the first frame on which the
    * view is actually shown. Returning true lets drawing proceed.
    */
   private ViewTreeObserver.OnPreDrawListener OnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
         if (!isExposure && isShown()) {
            isExposure = true;
            if (rewardVideoAdListener != null) {
               rewardVideoAdListener.onAdShow();
            }
            ReportUtil.reportAdShow(adItemData, rewardCommonView.getIconStatus(), sourceAppend, adItemData.getAdReportType(), ParserField.MediaSource.VIVO + "",
                    interfaceVersion, -999);
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, sourceAppend);

            AppStoreBroadcast.send();
         }
         return true;
      }
   };

   /**
    * Download widget click, reported as a button click in area 2, scene 5, with auto download off.
    */
   private final OnADWidgetItemClickListener onADWidgetItemClickListener = new OnADWidgetItemClickListener() {
      @Override
      public void onClick(View view, Analysis analysis) {
         // Registers for app-store notifications before jumping so they come back to
         // appStoreNotifyCallback.
         PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
         analysis.setAutoDownload(false)
                 .setBtnClick(true)
                 .setSourceAppend(sourceAppend)
                 .setAdType(adItemData.getAdReportType())
                 .setBackUrlInfo(backUrlInfo)
                 .setInterfaceVersion(interfaceVersion)
                 .setBtnClickArea(2)
                 .setScene(5)
                 .setRenderType(renderType);
         analysis.setClickResponse(JumpUtil.dealClick(getContext(), adItemData, analysis));
         reportClickEvent(analysis);
         if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClick();
         }
      }
   };


   public ZkInteractiveAdView(Context context) {
      this(context, null);
   }

   public ZkInteractiveAdView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   /**
    * initView is empty here; all building happens in setData.
    */
   public ZkInteractiveAdView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initView();
   }


   @Override
   public void initView() {

   }

   /**
    * Removes the pre-draw listener, releases the SDK view and hands the ad's app-store handling to
    * PartAppStoreNofityHandler.part2Global.
    */
   @Override
   public void destroy() {
      getViewTreeObserver().removeOnPreDrawListener(OnPreDrawListener);
      ZkViewSDK.getInstance().release(mActiveView);
      PartAppStoreNofityHandler.part2Global(adItemData);
   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Added on attach and removed on detach and destroy, so re-attaching registers it again.
      getViewTreeObserver().addOnPreDrawListener(OnPreDrawListener);
   }

   @Override
   public void onBackPressed() {
      // Back does not close the ad; it only shows a toast whose text depends on whether the close
      // button is already shown.
      if (getContext() != null) {
         if (rewardCommonView != null) {
            String backTip = rewardCommonView.isCloseShown()
                    ? StringDecoder.decode(new byte[]{}, 97)
                    : ByteStringDecoder.decode(new byte[]{}, 86);
            rewardCommonView.showToast(backTip);
         }
      }
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      getViewTreeObserver().removeOnPreDrawListener(OnPreDrawListener);
   }

   /**
    * Clears pending ticks but keeps interactiveProgressTime, so resume continues the count.
    */
   @Override
   public void pause() {
      ZkViewSDK.getInstance().pause(mActiveView);
      if (handler != null) {
         handler.removeCallbacksAndMessages(null);
      }
   }

   /**
    * Skipped while the dialog is up. Removing before posting keeps a single loop; once stop() has
    * nulled the handler, only the SDK view resumes.
    */
   @Override
   public void resume() {
      if (!isDialog) {
         ZkViewSDK.getInstance().resume(mActiveView);
         if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(runnable, 1000);
         }
      }
   }

   /**
    * Stores the fields used by every report. The interactive view loads only when there is an
    * interact URL and the context is an Activity. A failed load reports VIVO_VIDEO_ERROR; with no
    * interact info nothing is loaded and no error is sent. A null adItemData builds nothing.
    */
   @Override
   public void setData(ADItemData adItemData, BackUrlInfo backUrlInfo, String sourceAppend,
                       int renderType, int interfaceVersion) {
      this.adItemData = adItemData;
      this.sourceAppend = sourceAppend;
      this.interfaceVersion = interfaceVersion;
      this.backUrlInfo = backUrlInfo;
      this.renderType = renderType;
      if (adItemData != null) {
         if (adItemData.getInteractInfo() != null && !TextUtils.isEmpty(adItemData.getInteractInfo().getInteractUrl())) {
            start = System.currentTimeMillis();
            if (context instanceof Activity) {
               mActiveView = ZkViewSDK.getInstance().loadFullView((Activity) context, context.getApplicationContext(),
                       MaterialHelper.from().getZkFilePath(adItemData.getInteractInfo().getInteractUrl()), true, null, 0, null, mActionCallBack);
            }
            if (mActiveView != null) {
               addView(mActiveView);
            } else {
               if (mediaListener != null) {
                  mediaListener.onVideoError(new VivoAdError(Error.ClientAdErrorCode.VIVO_VIDEO_ERROR, StringDecoder.decode(new byte[]{},
                          125)));
               }
            }

         }


         // Without AdConfig both second counts stay 0 and showDownload is not called.
         if (adItemData.getAdConfig() != null) {
            AdConfig adConfig = adItemData.getAdConfig();
            interactiveCloseLoad = adConfig.getShowCloseBtnCountDownSec();
            incentiveVideoGetRewardSec = adConfig.getIncentiveVideoGetRewardSec();

            // The boolean passed to showDownload is true only when bit 2 of activityControl is 1.
            if (1 == CommonHelper.getBit(adConfig.getActivityControl(), 2)) {
               showDownload(adItemData, true, onADWidgetItemClickListener);
            } else {
               showDownload(adItemData, false, onADWidgetItemClickListener);
            }
         }
         // The overlay is added after the interactive view, so it is drawn above it.
         rewardCommonView = new RewardCommonView(context);

         rewardCommonView.addClose(context);
         rewardCommonView.addMute(context,0);

         RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                 ViewGroup.LayoutParams.MATCH_PARENT,
                 ViewGroup.LayoutParams.MATCH_PARENT);
         addView(rewardCommonView, layoutParams);
         rewardCommonView.setData(adItemData, interactiveClickListener);
         rewardCommonView.addFeedbackAndAdTag(sourceAppend);
         rewardCommonView.showToast(StringDecoder.decode(new byte[]{}, 71));
         if (FiveElementCheckUtil.shouldShowElement(adItemData) ){
            rewardCommonView.createFiveElement(sourceAppend);
         }
         // A zero delay, including the case with no AdConfig, shows the close button immediately.
         if (interactiveCloseLoad == 0) {
            rewardCommonView.showClose();
         }
         // Both retain listeners need rewardCommonView, which exists only from this point on.
         setInteractiveRetainClickListener();
         setRetainReportShowListener();
      }
   }

   @Override
   public void setMediaListener(MediaListener mediaListener) {
      this.mediaListener = mediaListener;
   }

   @Override
   public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
      this.rewardVideoAdListener = rewardVideoAdListener;
   }

   /**
    * Overwrites the source, ad type and version, then reports the click to the ad server and to
    * third parties with the analysis coordinates.
    */
   private void reportClickEvent(Analysis analysis) {
      analysis.setSourceAppend(sourceAppend).setAdType(adItemData.getAdReportType()).setInterfaceVersion(interfaceVersion);
      ReportUtil.reportVideoAdClick(adItemData, rewardCommonView.getIconStatus(), analysis, ParserField.MediaSource.VIVO + "");
      ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK,analysis.rawX, analysis.rawY,analysis.x, analysis.y,-999,-999,-999,-999,sourceAppend,analysis.triggerAction);
   }

   /**
    * Registered on each click; it forwards notifications to the jump handler only when hosted in
    * an Activity.
    */
   private AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
      @Override
      public void onAppStoreNotifyData(AppStoreNotifyData data) {
         Context context = getContext();
         if (context instanceof Activity) {
            PartAppStoreNofityHandler.handlerJump(data, adItemData, (Activity) context);
         }
      }
   };


   /**
    * Nulls the handler for good; the ticker cannot restart after this.
    */
   private void stop() {
      if (handler != null) {
         handler.removeCallbacksAndMessages(null);
         handler = null;
      }
   }

   /**
    * Handles retain-dialog clicks: 503 and 505 perform a jump and report it, 504 closes, and other
    * areas are ignored.
    */
   private void setInteractiveRetainClickListener() {
      if (rewardCommonView != null) {
         rewardCommonView.setInteractiveRetainClickListener(new InteractiveRetainClickListener() {
            @Override
            public void onClick(Analysis analysis, int clickArea) {
               switch (clickArea) {
                  case 505:
                  case 503:
                     PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
                     Map extra = new HashMap();
                     // The extra map goes into the click report. Area 505 adds a 0 entry and marks
                     // a non-button click; 503 adds a 1 entry and marks a button click.
                     extra.put(StringDecoder.decode(new byte[]{},
                             86), String.valueOf(10));
                     if (clickArea == 505) {
                        extra.put(StringDecoder.decode(new byte[]{},
                                140), String.valueOf(0));
                        analysis.setBtnClick(false);
                     } else {
                        extra.put(ByteStringDecoder.decode(new byte[]{},
                                219), String.valueOf(1));
                        analysis.setBtnClick(true);
                     }
                     analysis.setSourceAppend(sourceAppend).setAdType(adItemData.getAdReportType()).setBackUrlInfo(backUrlInfo).setInterfaceVersion(interfaceVersion).setRenderType(renderType);
                     int type = JumpUtil.dealClick(getContext(), adItemData, analysis, null);
                     // A jump from the retain dialog grants the reward at once if it was not yet
                     // granted, and shows the close button.
                     if (!isConfigVerify) {
                        isConfigVerify = true;
                        if (rewardVideoAdListener != null) {
                           rewardVideoAdListener.onRewardVerify();
                        }
                        rewardCommonView.showClose();
                     }
                     // Reported to third parties with raw coordinates 0 and the analysis x and y.
                     ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, 0, 0, analysis.x, analysis.y, -999, -999, -999, -999, sourceAppend, analysis.triggerAction);
                     // clickType is 3 for web or rpk ads and -1 without app info. Appointment ads
                     // give 2 if installed, else 4. Other apps give 1 if not installed, 3 if
                     // installed with deeplink status 1, else 2. Example: an installed app whose
                     // deeplink status is 0 gives 2.
                     int clickType;
                     if (adItemData.isWebAd() || adItemData.isRpkAd()) {
                        clickType = 3;
                     } else {
                        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
                        if (normalAppInfo == null) {
                           clickType = -1;
                        } else {
                           if (adItemData.isAppointmentAd()) {
                              // 预约安装
                              clickType = CommonHelper.isAppInstalled(getContext(), normalAppInfo.getAppointmentPackage()) ? 2 : 4;
                           } else {
                              // 安装
                              // 点击已下载 clickStatus为2，点击未下载clickStatus 为1，
                              // 同时deeplink信息不为空且可以跳转clickStatus为3
                              if (CommonHelper.isAppInstalled(getContext(), normalAppInfo.getAppPackage())) {
                                 Deeplink deeplink = adItemData.getNormalDeeplink();
                                 if (deeplink != null && 1 == deeplink.getStatus()) {
                                    // 深度链接
                                    clickType = 3;
                                 } else {
                                    //已安装  ---> 打开
                                    clickType = 2;
                                 }
                              } else {
                                 // 未安装-->下载
                                 clickType = 1;
                              }
                           }
                        }
                     }
                     // Speed and angle are zeroed; scene 4, area 1 and the dealClick result
                     // complete the report.
                     analysis.setSpeed(0.0).setAngle(0.0).setBtnClickArea(1).setClickResponse(type).setScene(4);
                     ReportUtil.reportVideoAdClick(adItemData, clickType, analysis, ParserField.MediaSource.VIVO + "", false, "", -999, extra);
                     break;
                  case 504:
                     close(504);
                     break;
                  default:

                     break;
               }
            }
         });
      }
   }

   /**
    * Each time the retain dialog shows, it reports with the config's click reward style; nothing
    * is reported without AdConfig.
    */
   private void setRetainReportShowListener() {
      if (rewardCommonView != null) {
         rewardCommonView.setRetainReportShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
               if (adItemData != null && adItemData.getAdConfig() != null) {
                  ReportUtil.reportRewardBannerOrRetainPopupShow(1, adItemData.getAdConfig().getClickRewardStyleType(), adItemData, sourceAppend, adItemData.getAdReportType(), ParserField.MediaSource.VIVO + "", 1);
               }
            }
         });
      }
   }
}
