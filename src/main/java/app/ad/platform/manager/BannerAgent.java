/*
 * Banner form of BaseAgent: each ad gets a UnionBannerAdWrap whose listener is an AdCallback bound
 * to that ad, so ready, fail and close events flow back into BaseAgent's map. The public methods
 * forward to the base keyed by the AdData key, and the inherited showWrap adds the banner view to
 * the container.
 */
package app.ad.platform.manager;

import android.app.Activity;

import com.vivo.mobilead.unified.banner.UnionBannerAdWrap;
import com.vivo.mobilead.unified.base.AdParams;

import app.ad.host.AdData;
import app.ad.host.AdHostContainer;

/**
 * Description: <横幅广告代理：经 UnionBannerAdWrap 加载，横幅视图放进宿主容器><br>
 */
public class BannerAgent extends BaseAgent<UnionBannerAdWrap> {

    public void loadBanner(AdData param) {
        loadAd(param);
    }

    public void openBanner(AdData param, AdHostContainer container) {
        openAd(param, container);
    }

    public void closeBanner(AdData param) {
        closeAd(param);
    }

    @Override
    UnionBannerAdWrap createWrap(Activity activity, AdParams adParams, Ad ad) {
        return new UnionBannerAdWrap(activity, adParams, new AdCallback(ad));
    }

    @Override
    void loadWrap(UnionBannerAdWrap wrap) {
        wrap.loadAd();
    }

    @Override
    void destroyWrap(UnionBannerAdWrap wrap) {
        wrap.destroy();
    }
}
