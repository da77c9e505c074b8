/*
 * Base for one media source in aggregation, and loading runs in two steps. First, loadAdWithBid
 * reports success or failure to the aggregation task through extendCallback and keeps the loaded
 * responses in mResponses. Later, notifyAdSuccess with a null list hands those kept responses to
 * the host listener. Subclasses implement only loadAdWithBid and build ThirdNativeResponse items.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

/**
 * Description: <聚合中一个媒体源的自渲染原生广告：加载结果告知聚合任务，加载到的广告留到被选中时再交给媒体><br>
 */
public abstract class ThirdNativeAdWrap extends BaseNativeAdWrap {

    /**
     * Null until a load succeeds; each later successful load replaces the list.
     */
    private List<NativeResponse> mResponses;

    public ThirdNativeAdWrap(Activity activity, NativeAdParams nativeAdParams, NativeAdListener nativeAdListener) {
        super(activity, nativeAdParams, nativeAdListener);
    }

    @Override
    public void loadAd() {
        // Normal request, with no bid parameter.
        loadAdWithBid(null);
    }

    /**
     * 以聚合竞价回包中本媒体源的一条广告加载
     */
    public void handleBidResponse(ADItemData adItemData) {
        loadAdWithBid(getLoadParam(adItemData));
    }

    /**
     * 经媒体SDK加载，loadParam为竞价回包给的加载参数，不经竞价为空
     */
    public abstract void loadAdWithBid(String loadParam);

    /**
     * 竞价回包中给第三方媒体源SDK的加载参数
     */
    public static String getLoadParam(ADItemData adItemData) {
        // Handles null: a null item or missing bidding info gives null, which subclasses treat as
        // a normal request.
        return adItemData == null || adItemData.getIntegrationBiddingInfo() == null ? null
                : adItemData.getIntegrationBiddingInfo().getLoadParam();
    }

    /**
     * 本媒体源加载成功：留下广告，告知聚合任务
     */
    public void notifyLoaded(List<NativeResponse> responses, ResponseBean responseBean) {
        // Stored before the report goes out, so the list is already in place if the aggregation
        // picks this source in response.
        mResponses = responses;
        notifyExtend(responseBean.setSuccess(true));
    }

    /**
     * 本媒体源加载失败，告知聚合任务
     */
    public void notifyFailed(Integer mediaSource, int code, String error) {
        notifyExtend(new ResponseBean().setMediaSource(mediaSource).setSuccess(false).setCode(code).setError(error));
    }

    public void notifyExtend(ResponseBean responseBean) {
        // Without a callback, the result is dropped silently.
        if (extendCallback != null) {
            extendCallback.onAdLoad(responseBean);
        }
    }

    /**
     * 被聚合选中时（list为空）交出本媒体源加载到的广告
     */
    @Override
    public void notifyAdSuccess(List<NativeResponse> list) {
        // A non-null list is passed through unchanged.
        super.notifyAdSuccess(list == null ? mResponses : list);
    }

    /**
     * 第三方媒体源的一条广告：内容取自媒体SDK的广告对象，注册View后由SDK报来曝光与点击
     */
    public abstract class ThirdNativeResponse implements NativeResponse {

        private final String mTitle;
        private final String mDesc;
        private final int mMaterialMode;

        /**
         * This is an inner, non-static class, so onShow and onClick reach the enclosing wrap's
         * notifyAdShow and notifyAdClick.
         */
        public ThirdNativeResponse(String title, String desc, int materialMode) {
            mTitle = title;
            mDesc = desc;
            mMaterialMode = materialMode;
        }

        @Override
        public String getTitle() {
            return mTitle;
        }

        @Override
        public String getDesc() {
            return mDesc;
        }

        @Override
        public int getMaterialMode() {
            return mMaterialMode;
        }

        public void onShow() {
            notifyAdShow(this);
        }

        public void onClick() {
            notifyAdClick(this);
        }
    }
}
