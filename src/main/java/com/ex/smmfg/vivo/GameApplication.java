/*
 * Initialises the game's modules once per process. The static LIFECYCLE forwarder exists before
 * the application is attached, so attachBaseContext can already notify it. GameActivity later
 * sends its activity events to the same object. onCreate publishes the instance, then starts the
 * activity holder, ads, the lifecycle service, analytics, the account SDK, config caching, report
 * scheduling and the config loader in a fixed order.
 */
package com.ex.smmfg.vivo;

import android.app.Application;
import android.content.Context;

import account.AccountManager;
import app.ad.platform.manager.AdManager;
import app.analytics.AnalyticsTracker;
import app.config.cache.ConfigCache;
import app.sdk.core.feature.config.ConfigLoader;
import app.task.ReportScheduler;
import app.payment.base.service.lifecycle.api.LifecycleService;
import app.payment.config.LifecycleForwarder;
import sdk.core.base.lifecycle.ActivityHolder;

/**
 * Description: <游戏的Application：启动时初始化各模块><br>
 */
public class GameApplication extends Application {

    /**
     * Assigned in onCreate, so it stays null if read before the application is created.
     */
    public static GameApplication instance;
    /** 支付模块与扩展的生命周期入口 */
    public static final LifecycleService LIFECYCLE = new LifecycleForwarder();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LIFECYCLE.onApplicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ActivityHolder.getInstance().init(this);
        AdManager.getInstance().init();
        // onApplicationCreate is called before init on the same forwarder.
        LIFECYCLE.onApplicationCreate(this);
        LIFECYCLE.init(this);
        AnalyticsTracker.init(this);
        AccountManager.getInstance().initSdk(this);
        // The launch time is recorded before cached parameters are loaded and before reports are
        // scheduled.
        ConfigCache.getInstance().recordLaunchTime();
        ConfigCache.getInstance().loadCachedParams();
        ReportScheduler.getInstance().scheduleReports();
        ConfigLoader.create();
    }
}
