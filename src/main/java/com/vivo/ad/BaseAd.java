/*
 * Request base for self-rendered native ads. The constructor turns NativeAdParams into the shared
 * AdParams used by BaseAdWrap. fetchAd starts the load with the inherited material type, render
 * type and render style. BaseAdWrap's onSuccess and onFailed callbacks are forwarded to the
 * subclass's fetchADSuccess and fetchADFailure. The report methods send third-party response
 * events using the stored position ID and the inherited request ID.
 */
package com.vivo.ad;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ReportUtil;

import java.util.List;
import java.util.Map;

/**
 * Description: <自渲染原生广告的请求基类：以原生广告参数经统一的BaseAdWrap向广告服务器请求，
 * 结果交给子类的fetchADSuccess/fetchADFailure，媒体自己渲染><br>
 */
public abstract class BaseAd extends BaseAdWrap {

    public String mPosID;
    public int adCount;

    public BaseAd(Context context, NativeAdParams adParams) {
        // Only the position ID, floor price and app ID are carried into AdParams; the ad count is
        // kept separately on the next lines.
        super(context, new AdParams.Builder(adParams.getPositionId())
                .setFloorPrice(adParams.getFloorPrice())
                .setWxAppid(adParams.getWxAppId()).build());
        mPosID = adParams.getPositionId();
        adCount = adParams.getAdCount();
    }

    public abstract void fetchADSuccess(List<ADItemData> list);

    public abstract void fetchADFailure(AdError error);

    public int getRenderType() {
        return renderType;
    }

    /**
     * 请求广告，sdkTokens为聚合竞价时各第三方SDK的token
     */
    public void fetchAd(int adType, Map<String, String> sdkTokens) {
        // The fourth argument to loadAd is always true here, and the render type comes from
        // getRenderType, so subclasses that override it change the request.
        loadAd(materialType, getRenderType(), renderStyle, true, sdkTokens);
    }

    @Override
    public void onSuccess(List<ADItemData> itemData, long leftTime) {
        // The remaining time reported by the wrapper is dropped; the subclass only receives the
        // list.
        fetchADSuccess(itemData);
    }

    @Override
    public void onFailed(AdError error) {
        // The wrapper handles the failure first, before the subclass is told.
        super.onFailed(error);
        fetchADFailure(error);
    }

    @Override
    public void callbackBidPriceError() {
    }

    /**
     * 请求结果上报：status 1 成功，2 失败
     */
    public void reportAdRequestFailed(AdError error, int reqType, int status, boolean isBidding) {
        ReportUtil.reportThirdAdResponse(mPosID, reqId, getReportAdType(), error.getToken(), reqType, materialType,
                status, error.getErrorCode(), error.getErrorMsg(), ParserField.MediaSource.VIVO, isBidding);
    }

    public void reportRequestSuccess(List<ADItemData> list, boolean isBidding) {
        // The wrapper's own success report is sent before the third-party response report.
        reportResponseSuccess(list);
        // The request type and status are both 1 (success), and the error code and message slots
        // get a fixed code and an empty string.
        ReportUtil.reportThirdAdResponse(mPosID, reqId, getReportAdType(), token, 1, materialType,
                1, -10000, "", ParserField.MediaSource.VIVO, isBidding);
    }
}
