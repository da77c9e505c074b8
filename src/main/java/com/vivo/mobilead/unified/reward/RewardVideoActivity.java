/*
 * A full-screen, untitled activity that plays one reward video. It takes the request ID from the
 * intent and fetches the ad listener, media listener and dynamic info registered under that ID in
 * RewardVideoCallbackManager. It reads the ad, back-URL info and source suffix from the extras,
 * picks the view that hosts the ad, and hands all of them to it. Resume, pause, the back key and
 * destroy are then forwarded to that view.
 */
package com.vivo.mobilead.unified.reward;

import strings.codec.runtime.text.decode.StringDecoder;
import strings.codec.runtime.text.decode.ByteStringDecoder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.unified.base.view.reward.DynamicRewardAdView;
import com.vivo.mobilead.unified.base.view.reward.IRewardAdView;
import com.vivo.mobilead.unified.base.view.reward.RewardInteractiveAdView;
import com.vivo.mobilead.unified.base.view.reward.ZkInteractiveAdView;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import java.io.Serializable;

/**
 * Description: <激励视频的播放页（BaseRewardVideoAdWrap.showAd启动）：按请求ID取回监听与播放监听，
 * 按广告选出承载的视图（互动文件、动态模板或普通视频）交给它，页面生命周期与返回键转给它><br>
 */
public class RewardVideoActivity extends Activity {

    private IRewardAdView rewardAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 各项与BaseRewardVideoAdWrap.showAd存入时同名
        Intent intent = getIntent();
        String reqId = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 115));
        // Any of these lookups may return null if nothing was registered for the ID. The values
        // are passed on unchecked.
        UnifiedVivoRewardVideoAdListener listener = RewardVideoCallbackManager.from().getRewardVideoCallBack(reqId);
        MediaListener mediaListener = RewardVideoCallbackManager.from().getMediaListener(reqId);
        DynamicInfo dynamicInfo = RewardVideoCallbackManager.from().getDynamicInfo(reqId);
        Serializable data = intent.getSerializableExtra(ByteStringDecoder.decode(new byte[]{}, 255));
        // A missing extra is null and fails instanceof, so it takes this path too. The playing
        // flag is cleared so that another reward video can be shown, the listener gets the error,
        // and the screen closes before any view exists.
        if (!(data instanceof ADItemData)) {
            RequestLimit.from().setPlaying(false);
            ErrorHelper.rewardVideoError(listener, new VivoAdError(Error.ClientAdErrorCode.VIVO_VIDEO_ERROR, "reward video screen got no ad"));
            finish();
            return;
        }
        ADItemData adItemData = (ADItemData) data;
        Serializable backUrlInfo = intent.getSerializableExtra(StringDecoder.decode(new byte[]{}, 7));
        String sourceAppend = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 61));
        // Views are chosen in priority order. An ad whose interact info has isZkUrl gets
        // ZkInteractiveAdView even when dynamicInfo is present. Otherwise dynamic info selects
        // DynamicRewardAdView, and anything else gets RewardInteractiveAdView.
        if (adItemData.getInteractInfo() != null && adItemData.getInteractInfo().isZkUrl) {
            rewardAdView = new ZkInteractiveAdView(this);
        } else if (dynamicInfo != null) {
            rewardAdView = new DynamicRewardAdView(this, dynamicInfo, adItemData.getMaterialType());
        } else {
            rewardAdView = new RewardInteractiveAdView(this);
        }
        rewardAdView.setRewardVideoAdListener(listener);
        rewardAdView.setMediaListener(mediaListener);
        // An extra that is not a BackUrlInfo is passed on as null.
        rewardAdView.setData(adItemData, backUrlInfo instanceof BackUrlInfo ? (BackUrlInfo) backUrlInfo : null,
                sourceAppend, 1, 1);
        setContentView(rewardAdView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // rewardAdView is null only when onCreate bailed out early, and in that case finish() has
        // already been called.
        if (rewardAdView != null) {
            rewardAdView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rewardAdView != null) {
            rewardAdView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes entirely to the view; the activity's default back handling runs only
        // when there is no view.
        if (rewardAdView != null) {
            rewardAdView.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is torn down before the activity's own onDestroy.
        if (rewardAdView != null) {
            rewardAdView.destroy();
        }
        super.onDestroy();
    }
}
