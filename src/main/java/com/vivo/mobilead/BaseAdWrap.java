/*
 * Base for ad wrappers that builds AdParams from the position ID alone and passes them with the
 * activity to the unified BaseAdWrap, keeping the activity in a public field as well.
 */
package com.vivo.mobilead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;

/**
 * Description: <自渲染原生广告各媒体源广告对象的基类：以Activity与广告位ID构造统一的BaseAdWrap，
 * 请求ID、token、聚合广告位ID、测试提示与聚合回调都在统一的BaseAdWrap中><br>
 */
public abstract class BaseAdWrap extends com.vivo.mobilead.unified.BaseAdWrap {

    public Activity mActivity;

    public BaseAdWrap(Activity activity, String posId, String sourceAppend) {
        super(activity, new AdParams.Builder(posId).build());
        mActivity = activity;
    }

    /**
     * 自渲染原生广告
     */
    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public String getReportAdType() {
        return null;
    }

    @Override
    public void callbackBidPriceError() {
    }
}
