/*
 * Loads and shows a reward video from the SDK's own ad data, with readiness and failures reported
 * to rewardVideoAdListener and mediaListener. materialLoad starts the active-view download and
 * material fetch. For zk URLs it returns at once, and in this class zkDownLoadSuccess and
 * zkDownLoadFailed signal the outcome. Otherwise it may start a style task, obtains dynamic info,
 * and then reports and notifies ready on the UI thread. showAd checks the shared RequestLimit
 * playing flag and the bid price. It then registers the listeners and dynamic info with
 * RewardVideoCallbackManager under reqId and starts RewardVideoActivity.
 */
package com.vivo.mobilead.unified.reward;

import strings.codec.runtime.text.decode.StringDecoder;
import strings.codec.runtime.text.decode.ByteStringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ZkActiveRequest;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StyleRequestTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

public class BaseRewardVideoAdWrap extends BaseAdWrap {
    private static final String TAG = null;

    public UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
    public MediaListener mediaListener;
    private DynamicInfo mDynamicInfo;

    /**
     * Set to true only by zkDownLoadSuccess, just before the ready notification is sent.
     */
    public boolean mZkDownLoadSuccess;

    public BaseRewardVideoAdWrap(Context ctx, AdParams params) {
        super(ctx, params);
        this.materialType = 2;
    }

    @Override
    public int getAdType() {
        return 9;
    }

    @Override
    public void callbackBidPriceError() {
        // With no listener set, the bidding error is dropped and nothing else records it.
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.BIDDING_PRICE_INVALID,
                    StringDecoder.decode(new byte[]{}, 47)));
        }
    }

    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        this.rewardVideoAdListener = rewardVideoAdListener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public DynamicInfo getDynamicInfo() {
        return mDynamicInfo;
    }

    @Override
    public int getOrientation() {
        // 0 = landscape, 1 = portrait
        if (adItemData == null || adItemData.getMaterialType() != 44 && adItemData.getMaterialType() != 45) {
            return super.getOrientation();
        } else if (null == adItemData.getInteractInfo()) {
            return 1;
        } else {
            if (adItemData.getInteractInfo().getScreenOrientation() == 2) {
                return 0;
            } else {
                return 1;
            }
        }

    }

    @Override
    public void zkDownLoadSuccess(ZkActiveRequest.ZkDataLoadResponse response) {
        mZkDownLoadSuccess = true;
        notifySuccess();
    }

    @Override
    public void zkDownLoadFailed(DataLoadError error) {
        // The loader's code and message are carried into an AdError whose other two fields are
        // null, then sent through the same failure path as onFailed.
        notifyFailed(new AdError(error.getErrorCode(), error.getErrorMsg(), null, null));
    }

    @Override
    public int getScreenWidth() {
        return DeviceInfo.getScreenWidth(context);
    }

    @Override
    public String getReportAdType() {
        return ByteStringDecoder.decode(new byte[]{}, 119);
    }

    @Override
    public float styleScaleRatio() {
        return 1f;
    }

    @Override
    public boolean materialLoad(long enableTime) {
        // enableTime is stored on the instance and is also passed to waitDynamicInfo below.
        this.enableTime = enableTime;
        downloadActiveView();
        ViewUtils.fetchMaterial(adItemData);
        boolean isZkUrl = adItemData.getInteractInfo() != null && adItemData.getInteractInfo().isZkUrl;
        // No ready callback fires on this path. notifySuccess must come from elsewhere, such as
        // zkDownLoadSuccess.
        if (isZkUrl) {
            return true;
        }
        boolean isOldPlaque = AdItemDataUtil.isOldOfRewardVideo(adItemData);
        if (!isOldPlaque) {
            // The style task runs only on API level 23 and above (SDK_INT > 22) and only when
            // style data exists. Otherwise styleFuture keeps whatever value it already had when it
            // goes to waitDynamicInfo.
            if (adItemData.getStyleData() != null && Build.VERSION.SDK_INT > 22) {
                styleFuture = WorkerThread.submitOnExecutor(StyleRequestTask
                        .build().setAdItemData(adItemData).setOrientation(DensityUtils.getOrientation(context)));
            }
        }
        if (!isOldPlaque) {
            // The result is later handed to RewardVideoCallbackManager in showAd and is returned
            // by getDynamicInfo. Old-format data leaves it unchanged.
            mDynamicInfo = waitDynamicInfo(true, styleFuture, enableTime, materialLoadStart);
        }

        // Reporting and the ready callback are posted to the UI thread, so listeners get onAdReady
        // on the main thread. materialLoad itself returns true on every path.
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                thirdReport();
                notifySuccess();
            }
        });

        return true;
    }

    @Override
    public void onFailed(@NonNull final AdError error) {
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Base failure handling runs first, and the error is then forwarded to the
                // listener, both on the UI thread.
                BaseRewardVideoAdWrap.super.onFailed(error);
                notifyFailed(error);
            }
        });
    }

    public void notifySuccess() {
        // The ready time is recorded before listeners are told, so it is set even when no listener
        // is attached.
        setAdReadyTime(System.currentTimeMillis());
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdReady();
        }
        if (mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }


    public void notifyFailed(@NonNull AdError error) {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdFailed(new VivoAdError(error.getErrorCode(),
                    error.getErrorMsg()));
        }
    }


    /**
     * 展示
     *
     * @param activity
     */
    public void showAd(Activity activity) {
        // With no ad data, showAd returns without any callback.
        if (adItemData != null) {
            // RequestLimit is shared, so a second ad cannot start while any reward video is
            // flagged as playing. Nothing in this class clears the flag.
            if (RequestLimit.from().isPlaying()) {//已展示
                return;
            }
            //竞价信息校验
            if (adItemData.getBidMode() == 2) {
                //是否有竞胜信息，竞胜信息小于等于价格校验
                if (biddingPrice <= 0 || biddingPrice > adItemData.getPrice()) {
                    ErrorHelper.rewardVideoError(rewardVideoAdListener, new
                            VivoAdError(Error.ClientAdErrorCode.BIDDING_PRICE_INVALID, StringDecoder.decode(new byte[]{}, 101)));
                    return;
                }
            }

            //标志正在展示广告
            RequestLimit.from().setPlaying(true);
            // Listener objects and dynamic info are held by the manager under reqId rather than
            // carried in the Intent. reqId itself travels in the extras below.
            RewardVideoCallbackManager.from().putRewardVideoCallBack(reqId, rewardVideoAdListener);
            RewardVideoCallbackManager.from().putMediaListener(reqId, mediaListener);
            RewardVideoCallbackManager.from().putDynamicInfo(reqId, mDynamicInfo);
            Intent intent = new Intent(activity, RewardVideoActivity.class);
            intent.putExtra(ByteStringDecoder.decode(new byte[]{}, 255), adItemData);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 61), adParams.getSourceAppend());
            intent.putExtra(StringDecoder.decode(new byte[]{}, 115), getReportAdType());
            intent.putExtra(StringDecoder.decode(new byte[]{}, 7), adParams.getBackUrlInfo());
            intent.putExtra(ByteStringDecoder.decode(new byte[]{}, 208), Utils.getProcessName(activity));
            intent.putExtra(StringDecoder.decode(new byte[]{}, 115), reqId);
            activity.startActivity(intent);
        }
    }
}
