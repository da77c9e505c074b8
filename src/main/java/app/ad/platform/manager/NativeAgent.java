/*
 * Loads self-rendered native ads through the SDK's native wrapper and hands them to the host.
 * BaseAgent drives the lifecycle through createWrap, loadWrap and destroyWrap, and the listener
 * built in createWrap routes each result to onLoaded or onFailed. onLoaded turns the first
 * response into a NativeAdMaterial, registers it with NativeDispatchProxy and AdManager under the
 * ad's id, then dispatches it. remove undoes both registrations before the base removal runs.
 */
package app.ad.platform.manager;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.UnionNativeAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.List;

import app.ad.host.AdData;
import app.ad.host.AdManager;
import app.ad.host.NativeDispatchProxy;
import app.sdk.ads.nativead.NativeAdMaterial;

/**
 * Description: <自渲染原生广告代理：经 UnionNativeAdWrap 加载，广告内容做成 NativeAdMaterial 登记后由 NativeDispatchProxy 放进宿主容器><br>
 */
public class NativeAgent extends BaseAgent<UnionNativeAdWrap> {

    public void loadAD(AdData param) {
        loadAd(param);
    }

    /** 登记素材与参数（竞价卡片按 bidId 取），再分发到宿主容器 */
    void onLoaded(Ad ad, Activity activity, NativeResponse response) {
        AdData adData = ad.adData;
        NativeAdMaterial material = new NativeAdMaterial(activity, adData);
        material.setTitle(response.getTitle());
        material.setDescription(response.getDesc());
        // The response is kept as the material's tag, so whoever holds the material can reach the
        // platform's response object.
        material.setTag(response);
        // 由广告平台上报曝光、处理点击的视图
        FrameLayout adView = new FrameLayout(activity);
        // Binding the response to this frame makes the frame the view the platform watches; it is
        // the frame that later sits inside the host's native view.
        response.registerView(adView);
        material.setAdView(adView);
        onReady(ad, adView);
        // The material is stored before AdManager registration and dispatch, so lookups by this id
        // during or after dispatch already find it.
        NativeDispatchProxy.getInstance().putNativeData(adData.getId(), material);
        AdManager.getInstance().putAdData(adData);
        NativeDispatchProxy.getInstance().dispatchNativeAd(adData, null);
    }

    @Override
    void remove(Ad ad) {
        // Registrations are cleared only when this exact Ad is still the one held under its key,
        // so removing a stale Ad that was replaced under the same key leaves the newer ad's
        // entries alone.
        if (ads.get(ad.key) == ad) {
            NativeDispatchProxy.getInstance().removeNativeData(ad.adData.getId());
            AdManager.getInstance().removeAdData(ad.adData);
        }
        super.remove(ad);
    }

    @Override
    UnionNativeAdWrap createWrap(final Activity activity, AdParams adParams, final Ad ad) {
        return new UnionNativeAdWrap(activity, new NativeAdParams.Builder(adParams.getPositionId()).build(), new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> nativeResponseList) {
                // A null or empty list counts as a failure with code -1; otherwise only the first
                // response is used and any others are ignored.
                if (nativeResponseList == null || nativeResponseList.isEmpty()) {
                    onFailed(ad, new VivoAdError(-1, "no ad"));
                } else {
                    onLoaded(ad, activity, nativeResponseList.get(0));
                }
            }

            @Override
            public void onNoAD(AdError error) {
                onFailed(ad, new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
            }

            // Show and click callbacks are left empty here.
            @Override
            public void onAdShow(NativeResponse nativeResponse) {
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
            }
        });
    }

    @Override
    void loadWrap(UnionNativeAdWrap wrap) {
        wrap.loadAd();
    }

    @Override
    void destroyWrap(UnionNativeAdWrap wrap) {
        wrap.destroy();
    }
}
