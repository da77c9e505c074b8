/*
 * Hosts a full-screen video interstitial. onCreate reads the ad item, two report strings, the back
 * URL info and a request ID from the launching intent. It then looks up the interstitial and media
 * listeners stored under that request ID and builds an InterstitalVideoAdView, whose video view
 * becomes the whole content. Resume, pause, destroy and back presses go to that view whenever it
 * exists.
 */
package com.vivo.mobilead.unified.interstitial;

import OooO0o.OooO0o.OooO0o.oO0o0o0.oO0o0o0.OooO0o_2;
import OooO0o.OooO0o.OooO0o.oO0o0o0.oO0o0o0.oO0o0o0_2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.interstitial.video.InterstitalVideoAdView;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import java.io.Serializable;

/**
 * Description: <视频插屏的页面：取出BaseInterstitialAdWrap.showVideoAd放进来的广告与请求ID下存的监听，
 * 全屏给出InterstitalVideoAdView并播放，生命周期与返回键交给它；没有广告时关闭><br>
 */
public class InterstitialVideoActivity extends Activity {

    /**
     * Stays null when onCreate finishes early, which is why every lifecycle callback checks it
     * before use.
     */
    private InterstitalVideoAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 与BaseInterstitialAdWrap.showVideoAd放入时同一组键
        Intent intent = getIntent();
        Serializable item = intent.getSerializableExtra(OooO0o_2.oO0o0o0(new byte[]{}, 176));
        String sourceAppend = intent.getStringExtra(oO0o0o0_2.oO0o0o0(new byte[]{}, 101));
        String reportAdType = intent.getStringExtra(oO0o0o0_2.oO0o0o0(new byte[]{}, 37));
        Serializable backUrlInfo = intent.getSerializableExtra(OooO0o_2.oO0o0o0(new byte[]{}, 101));
        String reqId = intent.getStringExtra(oO0o0o0_2.oO0o0o0(new byte[]{}, 211));
        UnifiedVivoInterstitialAdListener listener = RewardVideoCallbackManager.from().getInterstitialCallBack(reqId);
        // The listener lookup has already run here. A missing or wrong-typed item closes the
        // activity before any view is built, so nothing is shown.
        if (!(item instanceof ADItemData)) {
            finish();
            return;
        }
        // A back URL extra of any other type becomes null instead of failing the cast.
        adView = new InterstitalVideoAdView(this, (ADItemData) item, sourceAppend, reportAdType,
                backUrlInfo instanceof BackUrlInfo ? (BackUrlInfo) backUrlInfo : null, 1, listener,
                RewardVideoCallbackManager.from().getMediaListener(reqId));
        setContentView(adView.getVideoView());
        adView.startVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.onRelease();
        }
    }

    @Override
    public void onBackPressed() {
        // The view's return value decides: true means it consumed the press and the activity stays
        // open. A null view always falls through to the default back behaviour.
        if (adView == null || !adView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
