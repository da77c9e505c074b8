/*
 * Native express form of BaseAgent: each ad gets a UnionNativeExpressAdWrap with its own
 * AdCallback, whose onAdReady(VivoNativeExpressView) hands the template view to onReady, and the
 * inherited showWrap adds it to the container under the ad key. A close from the template goes
 * through remove, which takes the view out and destroys the wrap.
 */
package app.ad.platform.manager;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.nativead.UnionNativeExpressAdWrap;

import app.ad.host.AdData;
import app.ad.host.AdHostContainer;

/**
 * Description: <原生信息流（模板）广告代理：经 UnionNativeExpressAdWrap 加载，模板视图放进宿主容器，关闭时移出><br>
 */
public class NativeMsgAgent extends BaseAgent<UnionNativeExpressAdWrap> {

    public void loadMsg(AdData param) {
        loadAd(param);
    }

    /** 原生开屏：信息流广告放进容器 */
    public void openSplash(AdData param, AdHostContainer container) {
        openAd(param, container);
    }

    @Override
    UnionNativeExpressAdWrap createWrap(Activity activity, AdParams adParams, Ad ad) {
        return new UnionNativeExpressAdWrap(activity, adParams, new AdCallback(ad));
    }

    @Override
    void loadWrap(UnionNativeExpressAdWrap wrap) {
        wrap.loadAd();
    }

    @Override
    void destroyWrap(UnionNativeExpressAdWrap wrap) {
        wrap.destroy();
    }
}
