/*
 * Keeps the host side's registry of bid-loaded ads in one shared instance, keyed by each AdData's
 * integer id, and works out where ads appear on screen. Ad material is not stored here: getAdInfo
 * and findAdData read it back from NativeDispatchProxy by id, so an ad can only be found after its
 * material has been put there. The host container and any tagged layout are both taken from the
 * activity that ActivityHolder reports at call time.
 */
package app.ad.host;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import adsdk.ads.support.app.context.ActivityHolder;
import app.sdk.ads.nativead.AdInfo;

/**
 * Description: <宿主侧的广告登记：已加载的广告数据、宿主容器><br>
 */
public class AdManager {

    private static AdManager instance;

    /** 竞价加载的广告，按id登记 */
    private final SparseArray<AdData> bidAds = new SparseArray<>();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void putAdData(AdData adData) {
        bidAds.put(adData.getId(), adData);
    }

    public void removeAdData(AdData adData) {
        bidAds.remove(adData.getId());
    }

    /**
     * Scans every registered ad in SparseArray key order (ascending id) and returns a fresh list;
     * a null bidId, or one no ad carries, gives an empty list.
     */
    public List<AdData> getAdList(String bidId) {
        List<AdData> list = new ArrayList<>();
        for (int i = 0; i < bidAds.size(); i++) {
            AdData adData = bidAds.valueAt(i);
            if (bidId != null && bidId.equals(adData.getExtra(AdData.KEY_BID_ID))) {
                list.add(adData);
            }
        }
        return list;
    }

    /** 广告素材由NativeDispatchProxy.putNativeData存放 */
    public AdInfo getAdInfo(AdData adData) {
        return (AdInfo) NativeDispatchProxy.getInstance().getNativeDataById(adData.getId());
    }

    public AdData findAdData(int id) {
        AdInfo adInfo = (AdInfo) NativeDispatchProxy.getInstance().getNativeDataById(id);
        return adInfo == null ? null : adInfo.getAdData();
    }

    /** 当前Activity实现AdHostContainer时即为宿主容器 */
    public AdHostContainer getHostContainer(AdData adData) {
        Activity activity = ActivityHolder.getActivity();
        return activity instanceof AdHostContainer ? (AdHostContainer) activity : null;
    }

    public void addAdView(View view, String position) {
        // With no host activity on top, the view is silently not added.
        AdHostContainer container = getHostContainer(null);
        if (container != null) {
            container.addADView(view, position);
        }
    }

    /** 宿主界面中以tag标记的布局 */
    public ViewGroup getGroup(String tag) {
        Activity activity = ActivityHolder.getActivity();
        if (activity == null) {
            return null;
        }
        // The search covers the whole decor view tree; the result is null when no activity is
        // known, no view has the tag, or the tagged view is not a ViewGroup.
        View view = activity.getWindow().getDecorView().findViewWithTag(tag);
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }
}
