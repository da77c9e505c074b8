/*
 * Generic FilterTask subclass for aggregating self-rendered native ad loads across media sources.
 * All loading and selection behavior comes from FilterTask, and the nested callback type only
 * extends FilterCallback.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;

import java.util.HashMap;

/**
 * Description: <自渲染原生广告的聚合：收集各媒体源广告对象（wraps）的加载结果，全部返回或超时后按FilterTask的规则选出胜出的媒体源><br>
 */
public class UnionWorker<T> extends FilterTask {

    public UnionWorker(HashMap<Integer, PositionUnit> positionUnits, HashMap<Integer, T> wraps, String reqId,
                       String posId) {
        super(positionUnits, reqId, posId);
    }

    /**
     * 聚合结果回调，与FilterCallback相同
     */
    public interface UnionWorkerCallback extends FilterCallback {
    }
}
