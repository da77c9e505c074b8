package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.StrategyModel;

import org.json.JSONObject;

/**
 * Description: <广告策略：保存服务器最近一次下发的策略><br>
 */
public class StrategyManager {

    private volatile StrategyModel mStrategyModel;

    private static class Holder {
        private static final StrategyManager INSTANCE = new StrategyManager();
    }

    public static StrategyManager getInstance() {
        return Holder.INSTANCE;
    }

    public StrategyModel save(JSONObject strategy) {
        if (strategy != null) {
            mStrategyModel = new StrategyModel(strategy);
        }
        return mStrategyModel;
    }
}
