package app.ad.platform.manager;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.banner.UnionBannerAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import app.ad.host.AdData;
import app.ad.host.AdHostContainer;

/**
 * Description: <横幅广告代理：经 UnionBannerAdWrap 加载，横幅视图放进宿主容器><br>
 */
public class BannerAgent extends BaseAgent<UnionBannerAdWrap> {

    public void loadBanner(AdData param) {
        load(param.getKey(), param);
    }

    public void openBanner(AdData param, AdHostContainer container) {
        open(param.getKey(), param, container);
    }

    public void closeBanner(AdData param) {
        close(param.getKey());
    }

    @Override
    UnionBannerAdWrap createWrap(Activity activity, AdParams adParams, final Ad ad) {
        return new UnionBannerAdWrap(activity, adParams, new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View view) {
                onReady(ad, view);
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                onFailed(ad, error);
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
                remove(ad);
            }
        });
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
