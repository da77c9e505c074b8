/*
 * One lazily created instance does two jobs: it toasts the label of a newly installed package, and
 * it tracks foreground and background state and the top activity through activity lifecycle
 * callbacks. from() tries to register those callbacks on every call and succeeds once the SDK
 * context is an Application, after which later calls are no-ops. Toasts only start after
 * addReceiver registers a package-added receiver, and removeReceiver undoes it; setShow and
 * setIntervalTime can retune the receiver at any time.
 */
package com.vivo.mobilead.installtoast;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.vivo.mobilead.manager.VivoAdHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.core.base.lifecycle.ActivityHolder;

/**
 * Description: <安装提醒：广告应用装好后以Toast提示（按服务器配置开关与间隔），并记录当前顶层Activity><br>
 */
public class InstallToastHelper {

    /**
     * These three are written by setters or lifecycle callbacks and read from the receiver and
     * from other callers, hence volatile.
     */
    private volatile boolean mShow;
    private volatile long mIntervalTime;
    /**
     * Read and written only inside the receiver's onReceive.
     */
    private long mLastToastTime;
    private BroadcastReceiver mReceiver;
    private volatile String mTopActivity = "";
    private boolean mLifecycleRegistered;
    /**
     * Number of started activities not yet stopped; zero means no activity is visible.
     */
    private int mStartedActivities;
    private final List<AppStatusListener> mAppStatusListeners = new CopyOnWriteArrayList<>();
    private AppStatusListener mAppStatusListener;

    /**
     * The instance is created when Holder is first loaded, that is on the first from() call, and
     * class initialisation makes that creation thread-safe.
     */
    private static class Holder {
        private static final InstallToastHelper INSTANCE = new InstallToastHelper();
    }

    public static InstallToastHelper from() {
        InstallToastHelper helper = Holder.INSTANCE;
        helper.registerLifecycle();
        return helper;
    }

    private synchronized void registerLifecycle() {
        Context context = VivoAdHelper.from().getContext();
        // When the context is not an Application (null included), the flag stays false, so the
        // next from() call tries again.
        if (mLifecycleRegistered || !(context instanceof Application)) {
            return;
        }
        mLifecycleRegistered = true;
        // an activity started before this registration is counted, as it will stop later
        mStartedActivities = ActivityHolder.getInstance().isForeground() ? 1 : 0;
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the step from 0 to 1 fires onFront: if A starts and then B starts before A
                // stops, the count goes 1, then 2, and listeners hear onFront once.
                if (mStartedActivities++ == 0) {
                    for (AppStatusListener listener : mAppStatusListeners) {
                        listener.onFront();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Set on resume rather than start, so it names the activity resumed most recently;
                // it stays "" until the first resume.
                mTopActivity = activity.getClass().getName();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The guard keeps the count from going below zero when a stop arrives for an
                // activity that was never counted; only the step from 1 to 0 fires onBackground.
                if (mStartedActivities > 0 && --mStartedActivities == 0) {
                    for (AppStatusListener listener : mAppStatusListeners) {
                        listener.onBackground();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void setShow(boolean show) {
        mShow = show;
    }

    public void setIntervalTime(long intervalTime) {
        mIntervalTime = intervalTime;
    }

    public String getTopActivityStr() {
        return mTopActivity;
    }

    public synchronized void addReceiver() {
        Context context = VivoAdHelper.from().getContext();
        if (mReceiver != null || context == null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long now = System.currentTimeMillis();
                // Three gates: toasts disabled, no data URI, or still inside the interval. With an
                // interval of 5000 and a last toast at 10000, an install at 14000 is skipped (4000
                // < 5000) and one at 15000 goes through.
                if (!mShow || intent.getData() == null || now - mLastToastTime < mIntervalTime) {
                    return;
                }
                // The time is recorded before the lookup, so a failed label lookup still starts a
                // new interval.
                mLastToastTime = now;
                // For a package URI the scheme-specific part is the package name.
                String pkg = intent.getData().getSchemeSpecificPart();
                try {
                    PackageManager pm = context.getPackageManager();
                    CharSequence label = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0));
                    Toast.makeText(context, label, Toast.LENGTH_SHORT).show();
                } catch (Exception ignore) {
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // The package data scheme is required; without it the filter would not match package-added
        // broadcasts, which carry a package URI.
        context.registerReceiver(mReceiver, filter);
    }

    public synchronized void removeReceiver() {
        Context context = VivoAdHelper.from().getContext();
        if (mReceiver != null && context != null) {
            try {
                context.unregisterReceiver(mReceiver);
            } catch (Exception ignore) {
            }
        }
        // The reference is cleared even when unregistering fails or no context is available, so
        // the next addReceiver registers a fresh receiver.
        mReceiver = null;
    }

    /**
     * 应用没有可见的Activity时在后台
     */
    public boolean isBackground() {
        // Before lifecycle callbacks are registered the count stays 0, so this reports background.
        return mStartedActivities == 0;
    }

    /**
     * 设置前后台切换的监听，替换之前由此设置的
     */
    public synchronized void setAppStatusListener(AppStatusListener listener) {
        // Only the listener set through this method is replaced; listeners added through
        // addAppStatusListener stay. On the first call the remove is given null, which matches
        // nothing.
        mAppStatusListeners.remove(mAppStatusListener);
        mAppStatusListener = listener;
        addAppStatusListener(listener);
    }

    /**
     * Null is ignored, but duplicates are kept, so a listener added twice hears each change twice.
     */
    public void addAppStatusListener(AppStatusListener listener) {
        if (listener != null) {
            mAppStatusListeners.add(listener);
        }
    }

    /**
     * Description: <应用回到前台、退到后台的通知><br>
     */
    public interface AppStatusListener {
        void onFront();

        void onBackground();
    }
}
