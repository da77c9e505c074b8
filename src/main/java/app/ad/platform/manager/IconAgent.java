/*
 * Float-icon form of BaseAgent: wraps are BaseFloatIconAdWrap with a per-ad AdCallback, and
 * showing asks the wrap to display itself over the container's Activity instead of adding a view
 * to the container.
 */
package app.ad.platform.manager;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.icon.BaseFloatIconAdWrap;

import app.ad.host.AdData;
import app.ad.host.AdHostContainer;

/**
 * Description: <悬浮icon广告代理：经 BaseFloatIconAdWrap 加载，打开时浮在容器的 Activity 上><br>
 */
public class IconAgent extends BaseAgent<BaseFloatIconAdWrap> {

    public void loadIconAD(AdData param) {
        loadAd(param);
    }

    public void openIconAd(AdData param, AdHostContainer container) {
        openAd(param, container);
    }

    public void closeIconAd(AdData param) {
        closeAd(param);
    }

    @Override
    void showWrap(Ad ad) {
        // Reached only with a non-null container, since BaseAgent shows only then; ad.view is not
        // used here.
        ad.wrap.showAd(ad.container.getActivity());
    }

    @Override
    BaseFloatIconAdWrap createWrap(Activity activity, AdParams adParams, Ad ad) {
        return new BaseFloatIconAdWrap(activity, adParams, new AdCallback(ad));
    }

    @Override
    void loadWrap(BaseFloatIconAdWrap wrap) {
        wrap.loadAd();
    }

    @Override
    void destroyWrap(BaseFloatIconAdWrap wrap) {
        wrap.destroy();
    }
}
