/*
 * Interstitial form of BaseAgent, loaded and opened through the inherited loadAd and openAd: wraps
 * are UnionInterstitialAdWrap with a per-ad AdCallback, whose view-less onAdReady marks the ad
 * ready, and showing asks the wrap to pop itself up instead of adding a view.
 */
package app.ad.platform.manager;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.interstitial.UnionInterstitialAdWrap;

/**
 * Description: <插屏广告代理：经 UnionInterstitialAdWrap 加载，打开时由插屏自己弹出><br>
 */
public class PlaqueAgent extends BaseAgent<UnionInterstitialAdWrap> {

    @Override
    void showWrap(Ad ad) {
        ad.wrap.showAd();
    }

    @Override
    UnionInterstitialAdWrap createWrap(Activity activity, AdParams adParams, Ad ad) {
        return new UnionInterstitialAdWrap(activity, adParams, new AdCallback(ad));
    }

    @Override
    void loadWrap(UnionInterstitialAdWrap wrap) {
        wrap.loadAd();
    }

    @Override
    void destroyWrap(UnionInterstitialAdWrap wrap) {
        wrap.destroy();
    }
}
