/*
 * Receives the result of an aggregation filter run: the winning media source, a failure code and
 * message, or data to report.
 */
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.UnionReportData;

/**
 * Description: <聚合过滤任务的结果：胜出的媒体源、失败或上报数据><br>
 */
public interface FilterCallback {

    void onAdReady(Integer mediaSource);

    void onFailed(int errorCode, String errorMsg);

    void onReport(UnionReportData reportData);
}
