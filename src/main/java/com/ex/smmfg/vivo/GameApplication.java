package com.ex.smmfg.vivo;

import android.app.Application;

import adsdk.ads.support.app.context.ActivityHolder;

/**
 * Description: <游戏的Application：启动时初始化各模块><br>
 */
public class GameApplication extends Application {

    public static GameApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ActivityHolder.init(this);
    }
}
