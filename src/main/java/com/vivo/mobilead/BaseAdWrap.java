package com.vivo.mobilead;

import android.app.Activity;

import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.util.PositionHelper;

import java.util.HashMap;
import java.util.UUID;

/**
 * Description: <自渲染原生广告各媒体源广告对象的基类：请求ID、token、聚合广告位ID、测试提示，
 * 以及把加载结果告知聚合任务的IExtendCallback><br>
 */
public abstract class BaseAdWrap {

    public Activity mActivity;
    public String mPosId;
    public String mSourceAppend;
    public String reqId;
    public String token;
    public String puuid;
    public HashMap<Integer, String> testMap;
    public IExtendCallback extendCallback;

    public BaseAdWrap(Activity activity, String posId, String sourceAppend) {
        mActivity = activity;
        mPosId = posId;
        mSourceAppend = sourceAppend;
        reqId = UUID.randomUUID().toString().replace("-", "");
        testMap = PositionHelper.getToast();
    }

    public void setExtendCallback(IExtendCallback extendCallback) {
        this.extendCallback = extendCallback;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setPuuid(String puuid) {
        this.puuid = puuid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
