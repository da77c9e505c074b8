package com.vivo.mobilead.manager;

import android.content.Context;

/**
 * Description: <广告SDK的全局状态：应用上下文与媒体ID，由SDK初始化时设置><br>
 */
public class VivoAdHelper {

    private volatile Context mContext;
    private volatile String mAppId;

    private static class Holder {
        private static final VivoAdHelper INSTANCE = new VivoAdHelper();
    }

    public static VivoAdHelper from() {
        return Holder.INSTANCE;
    }

    public void init(Context context, String appId) {
        mContext = context.getApplicationContext();
        mAppId = appId;
    }

    public boolean isInit() {
        return mContext != null;
    }

    public Context getContext() {
        return mContext;
    }

    public String getAppId() {
        return mAppId;
    }
}
