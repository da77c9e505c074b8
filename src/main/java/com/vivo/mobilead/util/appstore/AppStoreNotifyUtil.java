/*
 * Routes app-store status broadcasts to listeners registered per callback id.
 * observeAppStoreNotify fills mStatusCallbackMap, bindAppStoreNotify registers a single broadcast
 * receiver, and that receiver forwards each update to the listeners whose id matches. While
 * InstallToastHelper reports the app as in the background, updates are parked in
 * mBackgroundNotifyMap. onFront replays them, filling in the earlier statuses first. When either
 * unBindAppStoreNotify removes the last id, the receiver is unregistered, both maps are cleared
 * and the singleton is dropped, so the next getInstance starts from scratch.
 */
package com.vivo.mobilead.util.appstore;

import encoded.encoded.encoded.decoder.decoder.StringDecoder;
import encoded.encoded.encoded.decoder.decoder.ByteStringDecoder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 商店通知工具
 */
public class AppStoreNotifyUtil {
    private static final String APPSTORE_ACTION = null;
    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a partly constructed instance.
     */
    private volatile static AppStoreNotifyUtil sAppStoreNotifyUtil;  //单利
    private AppStoreReceiver mAppStoreReceiver;   //App 的广播接收者

    // App 打开和关闭商店后的回调
    private Map<String, AppStoreNotifyData> mBackgroundNotifyMap;
    /**
     * Maps a callback id to its listeners. observeAppStoreNotify creates each list as a
     * CopyOnWriteArrayList, so the dispatch loops can iterate while listeners are added or
     * removed.
     */
    private Map<String, List<AppStoreNotifyCallback>> mStatusCallbackMap = new ConcurrentHashMap<>();

    /**
     * Used as a registered flag: 1 while the receiver is registered, 0 otherwise. Register and
     * unregister each check it, so a repeated call to either one returns early.
     */
    private final AtomicInteger mAppStoreReceiverAtomic = new AtomicInteger(0);

    private AppStoreNotifyUtil() {
    }

    public static AppStoreNotifyUtil getInstance() {
        if (sAppStoreNotifyUtil == null) {
            synchronized (AppStoreNotifyUtil.class) {
                if (sAppStoreNotifyUtil == null) {
                    sAppStoreNotifyUtil = new AppStoreNotifyUtil();
                }
            }
        }
        return sAppStoreNotifyUtil;
    }

    private void registerMarketReceiver() {
        if (mAppStoreReceiverAtomic.get() == 1) {
            return;
        }
        mAppStoreReceiverAtomic.incrementAndGet();

        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[0],
                232));
        // The receiver and its forwarding callback are built once per instance and reused if this
        // instance registers again.
        if (mAppStoreReceiver == null) {
            mAppStoreReceiver = new AppStoreReceiver(new AppStoreNotifyCallback() {
                @Override
                public void onAppStoreNotifyData(AppStoreNotifyData appStoreNotifyData) {
                    if (mStatusCallbackMap != null) {
                        // Only updates with a non-empty id are routed. The whole map is scanned,
                        // and the entry whose key equals that id receives the update.
                        if (appStoreNotifyData != null && !TextUtils.isEmpty(appStoreNotifyData.getStatusCallbackID())) {
                            Set<Map.Entry<String, List<AppStoreNotifyCallback>>> entrySet = mStatusCallbackMap.entrySet();
                            for (Map.Entry<String, List<AppStoreNotifyCallback>> mapEntry : entrySet) {
                                if (mapEntry != null && appStoreNotifyData.getStatusCallbackID().equals(mapEntry.getKey())) {
                                    // In the foreground, every non-null listener of the id is
                                    // called at once, in list order.
                                    if (!InstallToastHelper.from().isBackground()) {
                                        final List<AppStoreNotifyCallback> appStoreNotifyCallbacks = mapEntry.getValue();
                                        if (appStoreNotifyCallbacks != null && appStoreNotifyCallbacks.size() > 0) {
                                            for (AppStoreNotifyCallback appStoreNotifyCallback : appStoreNotifyCallbacks) {
                                                if (appStoreNotifyCallback != null) {
                                                    appStoreNotifyCallback.onAppStoreNotifyData(appStoreNotifyData);
                                                }
                                            }
                                        }
                                    } else {
                                        // In the background only the newest update per id is kept.
                                        // For example, statuses 1 then 3 arriving for one id leave
                                        // only 3, which onFront later expands back into 1, 2, 3.
                                        if (mBackgroundNotifyMap == null) {
                                            mBackgroundNotifyMap = new ConcurrentHashMap<>();
                                        }
                                        mBackgroundNotifyMap.put(appStoreNotifyData.getStatusCallbackID(), appStoreNotifyData);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

        // If VivoAdHelper has no context, registration is skipped, but the listener below is still
        // set.
        if (VivoAdHelper.from().getContext() != null) {
            VivoAdHelper.from().getContext().registerReceiver(mAppStoreReceiver, filter);
        }

        // onFront hands each parked update to the listeners of the same id and then drops it.
        // onBackground does nothing, because parking happens in the receiver callback above.
        InstallToastHelper.from().setAppStatusListener(new InstallToastHelper.AppStatusListener() {
            @Override
            public void onFront() {

                if (mBackgroundNotifyMap != null) {
                    Set<Map.Entry<String, AppStoreNotifyData>> notifyEntrySet = mBackgroundNotifyMap.entrySet();
                    for (Map.Entry<String, AppStoreNotifyData> notifyDataEntry : notifyEntrySet) {
                        if (notifyDataEntry == null || TextUtils.isEmpty(notifyDataEntry.getKey())) {
                            continue;
                        }
                        if (mStatusCallbackMap == null) {
                            continue;
                        }
                        List<AppStoreNotifyCallback> callbackList = mStatusCallbackMap.get(notifyDataEntry.getKey());
                        if (callbackList != null && callbackList.size() > 0) {
                            for (AppStoreNotifyCallback callback : callbackList) {
                                AppStoreNotifyData appStoreNotifyData = notifyDataEntry.getValue();
                                String key = notifyDataEntry.getKey();
                                if (callback != null && appStoreNotifyData != null && !TextUtils.isEmpty(key)) {
                                    final int notifyDataStatus = appStoreNotifyData.getStatus();
                                    // 先补发之前的状态，再回调当前状态
                                    switch (notifyDataStatus) {
                                        // The replay always ends with the parked update. A parked
                                        // 3 gives each listener 1, 2, 3; a parked 2 gives 1, 2; a
                                        // parked 1 gives just 1. Any other status is not
                                        // delivered, but it is still removed below.
                                        case 1:
                                            callback.onAppStoreNotifyData(appStoreNotifyData);
                                            break;
                                        case 2:
                                            AppStoreNotifyData downLoadFinishData = new AppStoreNotifyData(1, appStoreNotifyData.getStatusCallbackID());
                                            callback.onAppStoreNotifyData(downLoadFinishData);
                                            callback.onAppStoreNotifyData(appStoreNotifyData);
                                            break;
                                        case 3:
                                            AppStoreNotifyData downLoadFinishData2 = new AppStoreNotifyData(1, appStoreNotifyData.getStatusCallbackID());
                                            callback.onAppStoreNotifyData(downLoadFinishData2);
                                            AppStoreNotifyData installStartData = new AppStoreNotifyData(2, appStoreNotifyData.getStatusCallbackID());
                                            callback.onAppStoreNotifyData(installStartData);
                                            callback.onAppStoreNotifyData(appStoreNotifyData);
                                            break;
                                        default:
                                            break;
                                    }
                                    if (mBackgroundNotifyMap != null) {     //置空，不再传第一次。
                                        mBackgroundNotifyMap.remove(key);
                                    }
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onBackground() {

            }
        });
    }

    private void unRegisterMarketReceiver() {
        if (mAppStoreReceiverAtomic.get() == 0) {    //不等于1，说明已经是没有监听的了。避免多马
            return;
        }
        // The flag returns to 0 before teardown, so a later registerMarketReceiver on this
        // instance can run again.
        mAppStoreReceiverAtomic.decrementAndGet();
        //解绑后台，置空，防止异常
        if (mAppStoreReceiver != null && VivoAdHelper.from().getContext() != null) {
            VivoAdHelper.from().getContext().unregisterReceiver(mAppStoreReceiver);
        }

        if (mBackgroundNotifyMap != null) {
            mBackgroundNotifyMap.clear();
        }

        // Later getInstance calls build a new instance with an empty map and the flag at 0.
        // Callers that still hold this instance keep working on it.
        sAppStoreNotifyUtil = null;

        if (mStatusCallbackMap != null) {
            mStatusCallbackMap.clear();
        }
    }

    /**
     * 绑定商店通知
     *
     * @param appStoreStatusCallbackId
     */
    public void bindAppStoreNotify(String appStoreStatusCallbackId) {
        // Registration happens only when the id already has listeners, so observeAppStoreNotify
        // must run first. Binding several ids still registers the receiver once, because of the
        // flag.
        if (!TextUtils.isEmpty(appStoreStatusCallbackId) && mStatusCallbackMap != null) {
            if (mStatusCallbackMap.containsKey(appStoreStatusCallbackId)) { //如果存在，去监听。不存在，不监听，防止多个无用监听。
                registerMarketReceiver();
            }
        }

    }

    /**
     * 判断是否存在某个listener
     *
     * @param appStoreStatusCallbackId
     * @return
     */
    public boolean isHaveObserved(String appStoreStatusCallbackId) {
        if (!TextUtils.isEmpty(appStoreStatusCallbackId) && mStatusCallbackMap != null) {
            if (mStatusCallbackMap.containsKey(appStoreStatusCallbackId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断某个callback是否存在
     *
     * @param appStoreStatusCallbackId
     * @param appStoreNotifyCallback
     * @return
     */
    public boolean isObserve(String appStoreStatusCallbackId, AppStoreNotifyCallback appStoreNotifyCallback) {
        if (TextUtils.isEmpty(appStoreStatusCallbackId) || appStoreNotifyCallback == null || mStatusCallbackMap == null) {
            return false;
        }
        List<AppStoreNotifyCallback> appStoreNotifyCallbackList = mStatusCallbackMap.get(appStoreStatusCallbackId);
        if (appStoreNotifyCallbackList == null || appStoreNotifyCallbackList.size() <= 0) {
            return false;
        }
        for (AppStoreNotifyCallback internalNotifyCallback : appStoreNotifyCallbackList) {
            // Compares by identity, so an equal but distinct callback object counts as not
            // observed.
            if (internalNotifyCallback == appStoreNotifyCallback) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加商店通知监听
     *
     * @param appStoreStatusCallbackId
     * @param appStoreNotifyCallback
     */
    public void observeAppStoreNotify(String appStoreStatusCallbackId, AppStoreNotifyCallback appStoreNotifyCallback) {
        if (TextUtils.isEmpty(appStoreStatusCallbackId) || appStoreNotifyCallback == null) {
            return;
        }
        if (mStatusCallbackMap != null) {
            if(!mStatusCallbackMap.containsKey(appStoreStatusCallbackId)){  //如果id和callback都不存在，新建，防止空指针
                List<AppStoreNotifyCallback> appStoreNotifyCallbackList = new CopyOnWriteArrayList<>();
                appStoreNotifyCallbackList.add(appStoreNotifyCallback);
                mStatusCallbackMap.put(appStoreStatusCallbackId, appStoreNotifyCallbackList);
            }else{
                // Nothing stops duplicates: adding the same callback twice for one id puts it in
                // the list twice, and it is then called twice per update.
                List<AppStoreNotifyCallback> appStoreNotifyCallbackList = mStatusCallbackMap.get(appStoreStatusCallbackId);
                if (appStoreNotifyCallbackList != null) {
                    appStoreNotifyCallbackList.add(appStoreNotifyCallback);
                }
            }
        }
    }

    /**
     * 移除指定的商店回调
     *
     * @param appStoreStatusCallbackId
     */
    public void unBindAppStoreNotify(String appStoreStatusCallbackId) {
        if (!TextUtils.isEmpty(appStoreStatusCallbackId) && mStatusCallbackMap != null) {
            if (mStatusCallbackMap.containsKey(appStoreStatusCallbackId)) {
                mStatusCallbackMap.remove(appStoreStatusCallbackId);    //移除callblak
                // Dropping the last id tears everything down through unRegisterMarketReceiver,
                // which also resets the singleton.
                if (mStatusCallbackMap.size() == 0) {
                    unRegisterMarketReceiver();
                }
            }
        }
    }

    /**
     * 移除某个id下的某个callback
     *
     * @param appStoreNotifyCallback
     */
    public void unBindAppStoreNotify(AppStoreNotifyCallback appStoreNotifyCallback) {
        // Removes the callback from every id's list that contains it, matching by equals through
        // List.contains and List.remove. A list that becomes empty loses its id from the map.
        if (appStoreNotifyCallback != null && mStatusCallbackMap != null && mStatusCallbackMap.size() > 0) {
            Set<Map.Entry<String, List<AppStoreNotifyCallback>>> entrySet = mStatusCallbackMap.entrySet();
            for (Map.Entry<String, List<AppStoreNotifyCallback>> mapEntry : entrySet) {
                if (mapEntry != null) {
                    List<AppStoreNotifyCallback> appStoreNotifyCallbackList = mapEntry.getValue();
                    if (appStoreNotifyCallbackList != null && appStoreNotifyCallbackList.size() > 0) {
                        if (appStoreNotifyCallbackList.contains(appStoreNotifyCallback)) {
                            appStoreNotifyCallbackList.remove(appStoreNotifyCallback);
                            if (appStoreNotifyCallbackList.size() == 0) {
                                // Removing keys from a ConcurrentHashMap during iteration over its
                                // entry set is allowed. If this empties the map, teardown clears
                                // it and the loop continues over an empty map.
                                mStatusCallbackMap.remove(mapEntry.getKey());
                                if (mStatusCallbackMap.size() == 0) {
                                    unRegisterMarketReceiver();
                                }
                            }
                        }
                    }
                }

            }
        }

    }


    /**
     * Turns each broadcast with the expected action into an AppStoreNotifyData and passes it to
     * the single callback given at construction.
     */
    public static class AppStoreReceiver extends BroadcastReceiver {
        private AppStoreNotifyCallback mAppStoreNotifyCallback;

        public AppStoreReceiver(AppStoreNotifyCallback appStoreNotifyCallback) {
            this.mAppStoreNotifyCallback = appStoreNotifyCallback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // equals is called on the decoded action string, so an intent with a null action never
            // matches.
            if (intent != null && ByteStringDecoder.decode(new byte[0], 87).equals(intent.getAction())) {   //如果action相同
                if (mAppStoreNotifyCallback != null) {
                    AppStoreNotifyData appStoreNotifyData = new AppStoreNotifyData(intent);   //封装数据
                    mAppStoreNotifyCallback.onAppStoreNotifyData(appStoreNotifyData);   //回调某个id的数据
                }
            }
        }
    }
}
