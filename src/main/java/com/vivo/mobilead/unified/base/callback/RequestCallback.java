/*
 * Ends a request either with the valid ad items and the time left before the timeout, or with an
 * AdError.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;

import java.util.List;

/**
 * Description: <广告请求结果：合法广告列表与剩余超时时间，或失败原因><br>
 */
public interface RequestCallback {

    void onSuccess(List<ADItemData> itemData, long leftTime);

    void onFailed(AdError error);
}
