/*
 * Keeps two registries keyed by ad id, one for ad info and one for the native ad view showing it,
 * and builds and shows those views. dispatchNativeAd picks a view class from the ad's source, type
 * and openType, then after a 200 ms delay hands it to show. show registers the view, binds it to a
 * host container and sets a close listener that removes both registry entries. showNatSplash and
 * openEmbeddedAd build their views directly and call show at once. closeNativeAD,
 * closeNativeAdById and closeEmbeddedAd find registered views and destroy them.
 */
package adsdk.ads.display.nativead.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.adhost.NativeAdActivity;

import java.util.List;

import app.ad.host.AdData;
import app.ad.host.AdHostContainer;
import app.ad.host.AdManager;
import app.ads.banner.AdCloseListener;
import app.ads.banner.AdView;
import app.text.crypto.StringDecoder;
import app.text.crypto.StringDecryptor;
import app.sdk.ads.nativead.AdInfo;
import app.sdk.ads.nativead.NativeAdMaterial;
import app.sdk.ads.nativead.banner.NativeBannerView;
import app.sdk.ads.nativead.banner.NativeDefaultView;
import app.sdk.ads.nativead.banner.NativeCardView;
import app.sdk.ads.nativead.banner.NativeBannerView2;
import app.sdk.ads.nativead.banner.NativeTextView;
import app.sdk.ads.nativead.banner.NativeSplashView;
import app.sdk.ads.nativead.banner.NativeImageView;
import app.sdk.ads.nativead.banner.NativeFallbackView;
import app.sdk.ads.nativead.banner.NativeEmbeddedView;
import app.sdk.ads.nativead.banner.NativeFeedView;
import adsdk.ads.support.app.context.ActivityHolder;
import adsdk.ads.support.util.tools.AdHandler;
import adsdk.ads.support.util.tools.Logger;

/**
 * 原生广告管理类
 */
public class NativeAdManager {

    public String TAG = StringDecoder.decryptString(new byte[]{}, 4);
    /**
     * Ad info by ad id; putNativeData keeps only the first entry stored under an id until
     * removeNativeData clears it.
     */
    private SparseArray<AdInfo> nativeDataArray = new SparseArray<AdInfo>();
    /**
     * Views currently shown, by ad id; filled through putBaseNativeView from show and emptied by
     * the close listener set there.
     */
    private SparseArray<AdView> nativeViewArray = new SparseArray<>();

    private AdView getMsgViewByOpentype(Context context, List<AdData> adDatas, List<NativeAdMaterial> nms) {

        for (int i = 0; i < adDatas.size(); i++) {
            if (!adDatas.get(i).getType().equals(StringDecryptor.decryptString(new byte[]{}, 123))) {
                return null;
            }
        }

        return null;

    }

    /**
     * Chooses the view class by type first, then by openType within a type; a null result means no
     * view, either because nothing matched or because the ad was started as an activity.
     */
    private AdView getMsgViewByOpentype(Context context, AdData adData, NativeAdMaterial nm) {

        String type = adData.getType();
        int openType = adData.getOpenType();

        AdView adView = null;
        if (type.equals(StringDecoder.decryptString(new byte[]{}, 3))) {
            adView = new adsdk.ads.display.nativead.view.NativeBaseView(context, nm);
        } else if (type.equals(StringDecryptor.decryptString(new byte[]{}, 186))) {
            adView = new NativeFeedView(context, nm);
        } else if (type.equals(StringDecryptor.decryptString(new byte[]{}, 36))) {
            // openType 5 gets NativeBannerView, 6, 7 and 8 (strictly between 5 and 9) get
            // NativeBannerView2, and any other value, 9 included, gets NativeDefaultView.
            if (openType == 5) {
                adView = new NativeBannerView(context, nm);
            } else if (openType > 5 && openType < 9) {
                adView = new NativeBannerView2(context, nm);
            } else {
                adView = new NativeDefaultView(context, nm);
            }
        } else if (type.equals(StringDecoder.decryptString(new byte[]{}, 138))) {
            if (openType == 27) {
                // The extra read here is a bid id under which AdManager groups several ads; with a
                // non-empty id and exactly two ads, one card view is built from that id. With
                // fewer than two a text view is built, and with more than two adView stays null.
                String bidId = adData.getExtra(StringDecryptor.decryptString(new byte[]{}, 7));
                List<AdData> dataList = AdManager.getInstance().getAdList(bidId);
                if (!TextUtils.isEmpty(bidId) && dataList.size() == 2) {
                    adView = new NativeCardView(context, bidId);
                } else if (dataList != null && dataList.size() < 2) {
                    adView = new NativeTextView(context, nm);
                }
            } else {
                // openType 16, 17 or 18 gets an image view; any other openType gets a text view.
                switch (openType) {
                    case 16:
                    case 17:
                    case 18:
                        adView = new NativeImageView(context, nm);
                        break;
                    default:
                        adView = new NativeTextView(context, nm);
                        break;
                }
            }
        } else if (type.equals(StringDecoder.decryptString(new byte[]{}, 134))) {
            adView = new NativeSplashView(context, nm);
        } else if (type.equals(StringDecryptor.decryptString(new byte[]{}, 248))) {
            // shown by an activity instead of a view, so no view is returned
            Intent intent = new Intent(context, NativeAdActivity.class);
            // The ad id is the only data passed, so the activity must look the ad up by id.
            intent.putExtra(StringDecoder.decryptString(new byte[]{}, 73), adData.getId());
            // The context passed in from dispatchNativeAd is the Application, and Android requires
            // this flag to start an activity from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        return adView;

    }


    /**
     * Negative ids return null without a lookup, matching putBaseNativeView, which never stores
     * them.
     */
    public AdView getBaseNativeViewById(int id) {

        if (id >= 0) {
            return nativeViewArray.get(id);
        }
        return null;
    }

    /**
     * Only eventType 1 is acted on, as a click on the registered view; other event types and the
     * object argument are not used.
     */
    public void eventCallBack(int id, int eventType, Object object) {

        AdView adView = nativeViewArray.get(id);

        switch (eventType) {
            case 1:
                adView.onClick();
                break;
        }
    }

    public void putBaseNativeView(int id, AdView adView) {

        if (id >= 0) {
            nativeViewArray.put(id, adView);
        }

    }

    public Object getNativeDataById(int id) {

        if (id >= 0) {
            return nativeDataArray.get(id);
        }
        return null;

    }

    /**
     * The object is cast to AdInfo, so any other type throws ClassCastException; a second put
     * under an id already holding data is ignored.
     */
    public void putNativeData(int id, Object object) {

        if (id >= 0 && nativeDataArray.get(id) == null) {
            nativeDataArray.put(id, (AdInfo) object);
        }

    }

    public void removeBaseNativeView(int id) {

        if (id >= 0) {
            nativeViewArray.remove(id);
        }

    }

    /**
     * Logs the registry size before and after removal so the removal can be traced; an id with no
     * entry only logs.
     */
    public void removeNativeData(int id) {
        Logger.info(TAG, StringDecryptor.decryptString(new byte[]{}, 176));
        if (nativeDataArray.get(id) != null) {
            Logger.info(TAG, StringDecryptor.decryptString(new byte[]{}, 249) + id + StringDecoder.decryptString(new byte[]{}, 39) + nativeDataArray.size());
            nativeDataArray.remove(id);
            Logger.info(TAG, StringDecryptor.decryptString(new byte[]{}, 227) + nativeDataArray.size());
        } else {
            Logger.info(TAG, StringDecoder.decryptString(new byte[]{}, 18) + id);
        }

    }

    /**
     * Only destroys the view; the registry entries are dropped by the close listener set in show,
     * not here.
     */
    public void closeNativeAdById(int id) {

        AdView adView = getBaseNativeViewById(id);
        if (adView != null) {
            adView.destroy();
        }

    }

    /**
     * Scans stored ad infos in index order and closes the first one whose key matches and that has
     * a registered view, then stops; matches without a view are skipped. Any exception during the
     * scan is logged and swallowed.
     */
    public void closeNativeAD(String key) {
        try {
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdData adData = nativeDataArray.valueAt(i).getAdData();
                Logger.info(StringDecryptor.decryptString(new byte[]{}, 179), StringDecryptor.decryptString(new byte[]{}, 251) + adData.getKey());
                if (TextUtils.equals(adData.getKey(), key)) {

                    AdView adView = nativeViewArray.get(adData.getId());
                    if (adView != null) {
                        Logger.warn(StringDecryptor.decryptString(new byte[]{}, 241), StringDecoder.decryptString(new byte[]{}, 7) + adData.getId());
                        closeNativeAdById(adData.getId());
                        return;
                    }

                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decryptString(new byte[]{}, 203), StringDecryptor.decryptString(new byte[]{}, 154), e);
        }


    }

    private void show(AdData adData, AdHostContainer container, AdView adView) {

        adView.setCloseListener(new AdCloseListener() {
            @Override
            public void onClose() {
                // An id of -1 cannot be in either registry because the put methods reject negative
                // ids, so for it only the splash field is cleared.
                if (adData.getId() != -1) {
                    removeBaseNativeView(adData.getId());
                    removeNativeData(adData.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });

        // Registered before binding so lookups by id, such as eventCallBack, find the view as soon
        // as it is on screen.
        putBaseNativeView(adData.getId(), adView);

        // A null container is replaced by the one AdManager resolves for this ad.
        if (container != null) {
            adView.bind(container);
        } else {
            container = AdManager.getInstance().getHostContainer(adData);
            adView.bind(container);
        }

    }

    /**
     * Holds at most one splash view; showNatSplash destroys the previous one before replacing it.
     */
    private NativeSplashView nativeSplashView;

    public void showNatSplash(AdInfo adInfo) {

        if (nativeSplashView != null) {
            nativeSplashView.destroy();
        }

        AdData adData = adInfo.getAdData();
        NativeAdMaterial nm = (NativeAdMaterial) adInfo;
        // Built on the application context of the current activity, so it throws if ActivityHolder
        // has no activity.
        nativeSplashView = new NativeSplashView(ActivityHolder.getActivity().getApplication(), nm);

        // Shown immediately, unlike the delayed path in dispatchNativeAd.
        show(adData, AdManager.getInstance().getHostContainer(adData), nativeSplashView);
    }

    /**
     * Returns true when a view was built and its display scheduled, or for the one type that
     * counts a null view as handled. Returns false when there is no ad info, the source is unknown
     * or no view was built; in the last two cases the stored ad info for the id is removed.
     */
    public boolean dispatchNativeAd(final AdData adData, final AdHostContainer container) {

        Logger.debug(TAG, StringDecoder.decryptString(new byte[]{}, 151) + adData.getId());

        String source = adData.getSource();
        AdInfo adInfo = AdManager.getInstance().getAdInfo(adData);

        Application appContext = ActivityHolder.getActivity().getApplication();

        AdView adView = null;

        // Casting a null adInfo succeeds in Java, so the null check below still covers it.
        NativeAdMaterial nm = (NativeAdMaterial) adInfo;

        String slotId = adData.getSlotId();
        if (adInfo == null) {
            Logger.debug(TAG, StringDecoder.decryptString(new byte[]{}, 0));
            return false;
        }

        // For this source any type other than the one compared next gets the fallback view, with
        // the choice written to the ad's log.
        if (source.equals(StringDecryptor.decryptString(new byte[]{}, 140))) {
            if (!adData.getType().equals(StringDecryptor.decryptString(new byte[]{}, 198))) {
                adData.logInfo(StringDecryptor.decryptString(new byte[]{}, 250), adData.getExtra(StringDecryptor.decryptString(new byte[]{}, 115)));
                adView = new NativeFallbackView(appContext, nm);
                adData.logInfo(StringDecoder.decryptString(new byte[]{}, 143), StringDecoder.decryptString(new byte[]{}, 141));
            } else {
                adView = getMsgViewByOpentype(appContext, adData, nm);
            }
        } else if (source.equals(StringDecoder.decryptString(new byte[]{}, 89))) {
            adView = new NativeSplashView(appContext, nm);
        } else if (source.equals(StringDecoder.decryptString(new byte[]{}, 4))) {
            adView = getMsgViewByOpentype(appContext, adData, nm);
            // A null view counts as success only for the type compared here; any other null view
            // falls through to the failure path below.
            if (adView == null && StringDecryptor.decryptString(new byte[]{}, 206).equals(adData.getType())) {
                return true;
            }
        } else {
            adData.logError(StringDecryptor.decryptString(new byte[]{}, 143), StringDecoder.decryptString(new byte[]{}, 142) + slotId);
            Logger.debug(TAG, StringDecoder.decryptString(new byte[]{}, 122) + slotId);
            removeNativeData(adData.getId());
            return false;
        }


        // Removing the stored info on failure lets a later putNativeData for the same id store
        // fresh data.
        if (adView == null) {
            adData.logError(StringDecoder.decryptString(new byte[]{}, 137), StringDecryptor.decryptString(new byte[]{}, 241));
            Logger.debug(TAG, StringDecoder.decryptString(new byte[]{}, 156));
            removeNativeData(adData.getId());
            return false;
        }

        // Anonymous classes can capture only effectively final locals, and adView is reassigned
        // above.
        AdView finalAdView = adView;
        // Display is deferred 200 ms, so the true returned below means display was scheduled, not
        // that the view is already bound.
        AdHandler.post(new Runnable() {
            @Override
            public void run() {

                show(adData, container, finalAdView);

            }
        }, 200L);


        return true;
    }


    /**
     * Detaches the given ad from the cached ad with the same id and destroys its registered view;
     * when AdManager has no cached ad for the id, nothing happens.
     */
    public boolean closeEmbeddedAd(AdData adData) {

        AdData cacheAdData = AdManager.getInstance().findAdData(adData.getId());
        if (cacheAdData != null) {
            cacheAdData.detach(adData);
            AdView adView = nativeViewArray.get(adData.getId());
            if (adView != null) {
                adView.destroy();
            }
        }
        return false;
    }

    /**
     * Any Throwable while building or showing, such as a ClassCastException when adInfo is not a
     * NativeAdMaterial, is printed and reported as false.
     */
    public boolean openEmbeddedAd(AdInfo adInfo, AdHostContainer container) {

        try {
            AdData adData = adInfo.getAdData();
            NativeAdMaterial nm = (NativeAdMaterial) adInfo;
            NativeEmbeddedView adView = new NativeEmbeddedView(ActivityHolder.getActivity().getApplication(), nm);
            show(adData, container, adView);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }


        return true;
    }

}
