/*
 * Holds the SDK's application context and media ID, both set by init, which other helpers read
 * through from(). init also starts the sensitive-parameter, SM-SDK and video-cache helpers,
 * fetches the ad strategy on a worker thread, and starts retrying earlier reports. A null context
 * means init has not run yet.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;

import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.EntityRequest;
import com.vivo.mobilead.net.RequestConstants;
import com.vivo.mobilead.parser.StrategyParser;
import com.vivo.mobilead.util.SensitiveParamsHelper;
import com.vivo.mobilead.util.SmSdkHelper;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoProxyManager;

import java.util.HashMap;

/**
 * Description: <广告SDK的全局状态：应用上下文与媒体ID，由SDK初始化时设置><br>
 */
public class VivoAdHelper {

    /**
     * 广告策略接口的路径，接在服务器基础地址后
     */
    public static final String STRATEGY_PATH = "/ad/strategy";

    private volatile Context mContext;
    private volatile String mAppId;
    private final ThirdSdk mThirdSdk = new ThirdSdk();

    private static class Holder {
        private static final VivoAdHelper INSTANCE = new VivoAdHelper();
    }

    public static VivoAdHelper from() {
        return Holder.INSTANCE;
    }

    /**
     * SDK初始化：记下上下文与媒体ID，准备设备参数与SM-SDK，启动视频缓存，拉取广告策略（由StrategyParser存入StrategyManager），并重试上次未成功的上报
     */
    public void init(Context context, String appId) {
        // The context is stored first because FPSetting, InstallToastHelper and AdDownloadManager
        // read it back through from(). A null context throws here.
        mContext = context.getApplicationContext();
        mAppId = appId;
        SensitiveParamsHelper.from().init(mContext);
        // SM-SDK setup needs an Application, so any other application context skips it.
        if (mContext instanceof Application) {
            SmSdkHelper.from().initSmSdk((Application) mContext);
        }
        VideoProxyManager.from().init(mContext, 0, 0);
        WorkerThread.runOnExecutor(new SafeRunnable() {
            @Override
            public void safelyRun() {
                HashMap<String, String> params = new HashMap<>();
                // String.valueOf turns a null app ID into the text "null" rather than leaving the
                // parameter out.
                params.put("mediaId", String.valueOf(mAppId));
                try {
                    new AdHttpExecutor(new EntityRequest(RequestConstants.METHOD_GET,
                            RequestConstants.getServerUrl(STRATEGY_PATH), params, null, new StrategyParser())).doRequest();
                } catch (DataLoadError error) {
                    VADLog.w("VivoAdHelper", "strategy request failed: " + error.getErrorCode());
                }
            }
        });
        // Runs at once on the calling thread, without waiting for the strategy request.
        ReportManager.getInstance().beginToRetryReporter();
    }

    public boolean isInit() {
        // True once init has run, since init sets the context before anything else.
        return mContext != null;
    }

    public Context getContext() {
        return mContext;
    }

    public String getAppId() {
        return mAppId;
    }

    /**
     * 接入方允许聚合的第三方广告SDK
     */
    public ThirdSdk getThirdSdk() {
        return mThirdSdk;
    }

    /**
     * Description: <允许聚合的第三方广告SDK，默认全部允许；是否可用另由PackageCheckUtil按SDK是否集成判断><br>
     */
    public static class ThirdSdk {
        private boolean third = true;
        private boolean tt = true;
        private boolean gdt = true;
        private boolean ks = true;

        public boolean isThird() {
            return third;
        }

        public boolean isTt() {
            return tt;
        }

        public boolean isGdt() {
            return gdt;
        }

        public boolean isKs() {
            return ks;
        }
    }
}
