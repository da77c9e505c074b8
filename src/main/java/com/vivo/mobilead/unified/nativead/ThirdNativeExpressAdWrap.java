/*
 * Base for one ad source's native template ad inside aggregation. Load results reach the
 * aggregation task through notifyExtend and the inherited extendCallback. When this source is
 * chosen, notifyAdReady first lets the subclass build mNativeExpressView in updateView, then gives
 * that view to the media listener. mReport is kept in step with the position ID, request ID and
 * token set on the wrap.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.util.DisplayMetrics;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/**
 * Description: <聚合中一个媒体源的原生模板广告：加载结果经notifyExtend告知聚合任务，被选中后建出广告视图交给媒体的监听><br>
 */
public abstract class ThirdNativeExpressAdWrap extends BaseAdWrap {

    public Context mContext;
    public AdParams mAdParams;
    public UnifiedVivoNativeExpressAdListener mAdListener;
    public VivoNativeExpressView mNativeExpressView;
    /** 第三方上报所带的广告位ID、请求ID与token */
    public UnionReportData mReport;
    public boolean mIsBidding;
    public long mAdReadyTime;

    public ThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
        mContext = context;
        mAdParams = adParams;
        // reqId is the inherited field as the super constructor left it. Later calls to setReqId
        // keep mReport's copy in step.
        mReport = new UnionReportData(adParams.getPositionId(), reqId);
    }

    /**
     * 以聚合竞价回包中本媒体源的一条广告加载
     */
    public abstract void handleBidResponse(ADItemData adItemData, long reqTime);

    /**
     * 被选中时建出交给媒体的广告视图
     */
    public void updateView() {
    }

    public void notifyAdReady() {
        // updateView must run before the null check, so that a view built there is the one
        // delivered. If either the listener or the view is missing, nothing is reported.
        updateView();
        if (mAdListener != null && mNativeExpressView != null) {
            mAdListener.onAdReady(mNativeExpressView);
        }
    }

    public void notifyExtend(ResponseBean responseBean) {
        if (extendCallback != null) {
            extendCallback.onAdLoad(responseBean);
        }
    }

    /**
     * 媒体要的广告宽度（dp），不超过屏幕宽度；未设置为0
     */
    public int getWidth(Context context, int width) {
        // A zero or negative width means no width was requested, and the method returns 0.
        if (width <= 0) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The screen width is converted to dp and truncated. For example, 400 requested on a 1080
        // px screen at density 3 gives min(400, 360) = 360.
        return Math.min(width, (int) (metrics.widthPixels / metrics.density));
    }

    public void setAdListener(UnifiedVivoNativeExpressAdListener adListener) {
        mAdListener = adListener;
    }

    public void setPosId(String posId) {
        // Only the report copy changes; the position ID held in mAdParams stays as it was.
        mReport.posId = posId;
    }

    @Override
    public void setReqId(String reqId) {
        super.setReqId(reqId);
        mReport.reqId = reqId;
    }

    @Override
    public void setToken(String token) {
        super.setToken(token);
        mReport.token = token;
    }

    @Override
    public void setAdReadyTime(long adReadyTime) {
        super.setAdReadyTime(adReadyTime);
        mAdReadyTime = adReadyTime;
    }

    /**
     * 第三方媒体源的竞价价格由其SDK校验
     */
    @Override
    public void callbackBidPriceError() {
    }

    @Override
    public String getReportAdType() {
        return null;
    }

    @Override
    public int getAdType() {
        return 5;
    }
}
