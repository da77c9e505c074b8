/*
 * Reward-video agent built on BaseAgent. Each ad gets a UnionRewardVideoAdWrap with its own
 * AdCallback, and showing plays it on the container's Activity. onBackPressed tells whether any ad
 * is currently marked shown.
 */
package app.ad.platform.manager;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.reward.UnionRewardVideoAdWrap;

/**
 * Description: <激励视频代理：经 UnionRewardVideoAdWrap 加载，打开时在容器的 Activity 上播放；播放中拦下后退键><br>
 */
public class VideoAgent extends BaseAgent<UnionRewardVideoAdWrap> {

    /** 视频打开后到关闭前，后退键由广告处理 */
    public boolean onBackPressed() {
        // Returns true at the first ad with shown set, so the caller should skip its own back
        // handling; with no ads it returns false.
        for (Ad ad : ads.values()) {
            if (ad.shown) {
                return true;
            }
        }
        return false;
    }

    @Override
    void showWrap(Ad ad) {
        ad.wrap.showAd(ad.container.getActivity());
    }

    @Override
    UnionRewardVideoAdWrap createWrap(Activity activity, AdParams adParams, Ad ad) {
        return new UnionRewardVideoAdWrap(activity, adParams, new AdCallback(ad));
    }

    @Override
    void loadWrap(UnionRewardVideoAdWrap wrap) {
        wrap.loadAd();
    }

    @Override
    void destroyWrap(UnionRewardVideoAdWrap wrap) {
        wrap.destroy();
    }
}
