/*
 * Keeps one Ad record per key and drives its life: load builds a format wrap bound to an
 * AdCallback and starts loading, open records a container, and the ad is shown once it is both
 * ready and has a container, whichever comes last. Failure, close, skip, time-over, explicit
 * close, timeout and onDestroy all go through remove, which unmaps the record only if it is still
 * current, detaches its view and destroys the wrap. Subclasses supply createWrap, loadWrap and
 * destroyWrap and may override showWrap.
 */
package app.ad.platform.manager;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.ad.base.core.activity.ActivityHolder;
import app.ad.base.event.log.Logger;
import app.ad.host.AdData;
import app.ad.host.AdHostContainer;

/**
 * Description: <各广告代理的共用部分：按广告key保存每条广告的格式包装与视图，加载好后放进宿主容器，关闭、过期时销毁><br>
 */
abstract class BaseAgent<W> {

    /** 加载好的广告超过此时长仍未展示即过期 */
    static final long AD_TIMEOUT = 30 * 60 * 1000L;

    protected final String TAG = getClass().getSimpleName();

    /**
     * Description: <一条广告：请求参数、格式包装、平台渲染的视图><br>
     */
    class Ad {
        final String key;
        final AdData adData;
        W wrap;
        View view;
        /** 要求打开时的容器，广告还没加载好时先记下 */
        AdHostContainer container;
        /**
         * elapsedRealtime at onReady; 0 means not ready yet, which isReady tests.
         */
        long readyTime;
        /**
         * Set by show; clearTimeOutAd never expires a shown ad.
         */
        boolean shown;
        boolean clicked;

        Ad(String key, AdData adData) {
            this.key = key;
            this.adData = adData;
        }

        boolean isReady() {
            return readyTime > 0;
        }
    }

    /**
     * Description: <一条广告的格式回调：就绪时记下视图（有容器即放进去），失败、关闭、跳过、倒计时结束时去掉这条广告><br>
     */
    class AdCallback implements UnifiedVivoBannerAdListener, UnifiedVivoSplashAdListener, UnifiedVivoInterstitialAdListener,
            UnifiedVivoRewardVideoAdListener, UnifiedVivoFloatIconAdListener, UnifiedVivoNativeExpressAdListener {
        private final Ad ad;

        AdCallback(Ad ad) {
            this.ad = ad;
        }

        @Override
        public void onAdReady(View view) {
            onReady(ad, view);
        }

        @Override
        public void onAdReady(VivoNativeExpressView nativeExpressView) {
            onReady(ad, nativeExpressView);
        }

        /**
         * Formats that render themselves report ready with no view, so showWrap adds nothing
         * unless a subclass overrides it.
         */
        @Override
        public void onAdReady() {
            onReady(ad, null);
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            onFailed(ad, error);
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdShow(VivoNativeExpressView nativeExpressView) {
        }

        @Override
        public void onAdClick() {
            ad.clicked = true;
        }

        @Override
        public void onAdClick(VivoNativeExpressView nativeExpressView) {
            ad.clicked = true;
        }

        @Override
        public void onRewardVerify() {
        }

        @Override
        public void onAdClose() {
            remove(ad);
        }

        @Override
        public void onAdClose(VivoNativeExpressView nativeExpressView) {
            remove(ad);
        }

        @Override
        public void onAdSkip() {
            remove(ad);
        }

        @Override
        public void onAdTimeOver() {
            remove(ad);
        }
    }

    /**
     * Keyed by AdData.getKey(); a callback from a replaced load is recognised because its Ad is no
     * longer the one mapped here.
     */
    final Map<String, Ad> ads = new HashMap<>();

    /** 新建格式包装，回调交给这条广告 */
    abstract W createWrap(Activity activity, AdParams adParams, Ad ad);

    abstract void loadWrap(W wrap);

    abstract void destroyWrap(W wrap);

    public void loadAd(AdData param) {
        load(param.getKey(), param);
    }

    public void openAd(AdData param, AdHostContainer container) {
        open(param.getKey(), param, container);
    }

    public void closeAd(AdData param) {
        close(param.getKey());
    }

    Ad load(String key, AdData adData) {
        // An existing record is torn down first, so a reload destroys its wrap and removes its
        // view even while it is showing.
        Ad old = ads.get(key);
        if (old != null) {
            remove(old);
        }
        Ad ad = new Ad(key, adData);
        ads.put(key, ad);
        // The wrap uses the top Activity at load time and the slot id as position; the Ad is
        // mapped before loadWrap so early callbacks see it as current.
        Activity activity = ActivityHolder.getInstance().getTopActivity();
        ad.wrap = createWrap(activity, new AdParams.Builder(adData.getSlotId()).build(), ad);
        loadWrap(ad.wrap);
        return ad;
    }

    /** 打开：没有加载过就先加载，加载好后放进容器（未给容器时用宿主容器） */
    void open(String key, AdData adData, AdHostContainer container) {
        Ad ad = ads.get(key);
        if (ad == null) {
            // A fresh request is started, so showing normally waits for onReady.
            ad = load(key, adData);
        }
        // Falls back to AdManager's host container, which may be null; then the ad still loads but
        // isn't shown until open is called again with a container.
        ad.container = container != null ? container : app.ad.host.AdManager.getInstance().getHostContainer(adData);
        // Shows now only if already ready, still the current record for the key and with a
        // container; otherwise onReady shows it later.
        if (ad.isReady() && ads.get(key) == ad && ad.container != null) {
            show(ad);
        }
    }

    void onReady(Ad ad, View view) {
        Logger.info(TAG, "ad ready " + ad.key);
        ad.view = view;
        // Marked ready even when the view is null.
        ad.readyTime = SystemClock.elapsedRealtime();
        // Shows at once only if open came first; a record replaced by a newer load stays hidden.
        if (ad.container != null && ads.get(ad.key) == ad) {
            show(ad);
        }
    }

    void show(Ad ad) {
        // shown is set before showWrap, so clearTimeOutAd leaves this ad alone from now on.
        ad.shown = true;
        showWrap(ad);
    }

    /** 广告视图放进容器；没有视图的格式由格式包装自己展示 */
    void showWrap(Ad ad) {
        // Views that already have a parent are skipped, so a repeated show doesn't add the same
        // view twice; the ad key is passed as the position.
        if (ad.view != null && ad.view.getParent() == null && ad.container != null) {
            ad.container.addADView(ad.view, ad.key);
        }
    }

    void onFailed(Ad ad, VivoAdError error) {
        Logger.warn(TAG, "ad failed " + ad.key + " " + error);
        remove(ad);
    }

    void close(String key) {
        Ad ad = ads.get(key);
        if (ad != null) {
            remove(ad);
        }
    }

    void remove(Ad ad) {
        // Unmaps only when the entry is still this record, so a late callback from an old ad
        // doesn't remove a newer ad under the same key.
        if (ads.get(ad.key) == ad) {
            ads.remove(ad.key);
        }
        // The view is detached from its parent before the wrap is destroyed.
        if (ad.view != null && ad.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) ad.view.getParent()).removeView(ad.view);
        }
        if (ad.wrap != null) {
            destroyWrap(ad.wrap);
        }
    }

    /** 加载好却过期未展示的广告清除，下次打开时重新加载 */
    public void clearTimeOutAd(AdData param) {
        Ad ad = ads.get(param.getKey());
        // Example: ready at 1,000,000 ms and checked at 2,900,001 ms gives 1,900,001 > 1,800,000
        // (AD_TIMEOUT), so the unshown ad is removed; ads not yet ready or already shown are kept.
        if (ad != null && ad.isReady() && !ad.shown && SystemClock.elapsedRealtime() - ad.readyTime > AD_TIMEOUT) {
            Logger.info(TAG, "ad timeout " + ad.key);
            remove(ad);
        }
    }

    /**
     * No-op here; subclasses may override.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        // Iterates over a copy because remove deletes entries from ads, which would break
        // iteration over the live map.
        for (Ad ad : new ArrayList<>(ads.values())) {
            remove(ad);
        }
    }
}
