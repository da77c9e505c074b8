/*
 * A source calls this once its ad load finishes, handing over the ResponseBean.
 */
package com.vivo.mobilead.listener;

import com.vivo.mobilead.util.ResponseBean;

/**
 * Description: <各媒体源的加载结果回调给聚合过滤任务><br>
 */
public interface IExtendCallback {

    void onAdLoad(ResponseBean responseBean);
}
