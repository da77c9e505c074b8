/*
 * Keeps the most recent server strategy as a StrategyModel in one volatile field, which save may
 * replace from any thread while others read it. A null passed to save keeps the previous model,
 * and save returns whichever model is current afterwards.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.StrategyModel;
import com.vivo.mobilead.model.VivoAdConfig;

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

    /**
     * 策略中下发的广点通媒体ID，没有策略时为空
     */
    public String getGDTAppId() {
        // Copied to a local so the null check and the read use the same model even if save runs in
        // between.
        StrategyModel model = mStrategyModel;
        return model == null ? "" : model.getSource().optString("gdtAppId", "");
    }

    /**
     * 最近一次下发的策略，没有策略时为空
     */
    public StrategyModel getStrategyModel() {
        return mStrategyModel;
    }

    /**
     * 策略中下发的广告配置，没有策略时各项为空
     */
    public VivoAdConfig getVivoAdConfig() {
        StrategyModel model = mStrategyModel;
        // A new VivoAdConfig is built on every call, from the current source, or from null when no
        // strategy has arrived.
        return new VivoAdConfig(model == null ? null : model.getSource());
    }
}
