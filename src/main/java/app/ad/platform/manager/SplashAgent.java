/*
 * Splash-ad agent built on BaseAgent. Each ad gets a UnionSplashAdWrap with an AdCallback bound to
 * that ad, and loading and destroying go through the wrap. On resume, every ad that was clicked is
 * removed.
 */
package app.ad.platform.manager;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.splash.UnionSplashAdWrap;

import java.util.ArrayList;

import app.ad.host.AdData;
import app.ad.host.AdHostContainer;

/**
 * Description: <开屏广告代理：经 UnionSplashAdWrap 加载，开屏视图放进宿主容器，跳过、倒计时结束时关闭><br>
 */
public class SplashAgent extends BaseAgent<UnionSplashAdWrap> {

    public void loadSplash(String key, AdData param, AdHostContainer container) {
        open(key, param, container);
    }

    /** 点开广告后回到游戏，开屏即结束 */
    @Override
    public void onResume() {
        // Copies the values first, so the loop is unaffected if remove(ad) changes ads while it
        // runs.
        for (Ad ad : new ArrayList<>(ads.values())) {
            if (ad.clicked) {
                remove(ad);
            }
        }
    }

    @Override
    UnionSplashAdWrap createWrap(Activity activity, AdParams adParams, Ad ad) {
        return new UnionSplashAdWrap(activity, adParams, new AdCallback(ad));
    }

    @Override
    void loadWrap(UnionSplashAdWrap wrap) {
        wrap.loadAd();
    }

    @Override
    void destroyWrap(UnionSplashAdWrap wrap) {
        wrap.destroy();
    }
}
