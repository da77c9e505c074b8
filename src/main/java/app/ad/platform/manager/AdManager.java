/*
 * Routes ad requests from the host to per-format agent objects and ties their lifetime to the
 * app's activities. One shared instance comes from getInstance(), and init() must run before the
 * other methods, since it creates the seven agents. It also registers lifecycle callbacks that
 * forward resume, pause and destroy from the top activity, and installs the SDK init callback.
 * Requests that arrive before the ad SDK reports success are held back, a splash in splashParam
 * and other loads in adParamMap, and that callback replays them. loadAD, openAD and closeAD map
 * the AdData type string to an agent through a two-stage switch.
 */
package app.ad.platform.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.ad.base.core.activity.ActivityHolder;
import app.ad.base.event.log.Logger;
import app.ad.host.AdData;
import app.ad.host.AdHostContainer;
import app.ad.core.host.AdHostManager;
import app.ad.host.SdkInitParam;
import app.ad.view.util.AdSdkManager;
import app.text.crypto.StringDecoder;
import app.text.crypto.StringDecryptor;

/**
 * AD Manager
 */
public class AdManager {
    /**
     * Prefixed to the log messages this class writes.
     */
    public static String TAG = StringDecryptor.decryptString(new byte[]{}, 115);

    /**
     * Created lazily by getInstance() and reused by every later call.
     */
    private static AdManager mInstance;
    /**
     * The agent fields stay null until init() creates them. Methods that call an agent need init()
     * to have run first. The one exception is the native message branch of the four-argument
     * openSplash, which creates its own agent if it is missing.
     */
    private BannerAgent mVivoAgent;
    private NativeAgent mVivoNativeAgent;
    private NativeMsgAgent mVivoNativeMAgent;
    private IconAgent mVivoIconAgent;
    private SplashAgent mVivoSplashAgent;
    private PlaqueAgent mVivoPlaqueAgent;
    private VideoAgent mVivoVideoAgent;

    private final int RESUME = 1;
    /**
     * Holds one pending splash request while the SDK is not yet initialized, so a second request
     * before success replaces the first. The init callback loads it and resets the field to null
     * so it runs once.
     */
    private AdData splashParam;
    /**
     * 开屏是否是第一次调用
     */
    private boolean isFirstSplash = true;

    /**
     * Pending non-splash loads, keyed by AdData.getKey(). A later request with the same key
     * overwrites the earlier one, so only the newest request per key is replayed after SDK init.
     */
    private Map<String, AdData> adParamMap;
    public AdManager() {
        adParamMap = new HashMap<>();
    }

    /**
     * Returns the same instance on every call after the first.
     */
    public static AdManager getInstance() {
        if (mInstance == null) {
            mInstance = new AdManager();
        }
        return mInstance;
    }

    /**
     * Hands the same AdData to all seven agents so each can drop its own expired ad. Before init()
     * the agents are null and the first call throws.
     */
    public void clearTimeOutAd(AdData param) {
        mVivoAgent.clearTimeOutAd(param);
        mVivoSplashAgent.clearTimeOutAd(param);
        mVivoNativeAgent.clearTimeOutAd(param);
        mVivoNativeMAgent.clearTimeOutAd(param);
        mVivoIconAgent.clearTimeOutAd(param);
        mVivoPlaqueAgent.clearTimeOutAd(param);
        mVivoVideoAgent.clearTimeOutAd(param);
    }

    public void closeAD(AdData adData) {
        String type = adData.getType();
        Log.i(StringDecoder.decodeString(new byte[]{}, 142), TAG + StringDecryptor.decryptString(new byte[]{}, 87) + type + StringDecryptor.decryptString(new byte[]{}, 140) + adData.getSlotId());
        // c starts at 65535, a value no case below handles, so a type that matches none of the
        // strings closes nothing. NativeAgent, NativeMsgAgent and SplashAgent cannot be reached
        // from here.
        char c = 65535;
        // The hash switch narrows the type to one candidate and equals() confirms it, because
        // different strings can share a hash code. A null type throws here.
        switch (type.hashCode()) {
            case -1396342996:
                if (type.equals(StringDecryptor.decryptString(new byte[]{}, 23))) {
                    c = 0;
                    break;
                }
                break;
            case -985760068:
                if (type.equals(StringDecryptor.decryptString(new byte[]{}, 72))) {
                    c = 1;
                    break;
                }
                break;
            case 3226745:
                if (type.equals(StringDecoder.decodeString(new byte[]{}, 238))) {
                    c = 4;
                    break;
                }
                break;
            case 112202875:
                if (type.equals(StringDecryptor.decryptString(new byte[]{}, 21))) {
                    c = 3;
                    break;
                }
                break;
            case 433879839:
                if (type.equals(StringDecoder.decodeString(new byte[]{}, 51))) {
                    c = 2;
                    break;
                }
                break;
        }
        // Indexes 1 and 2 are two different type strings that both close through PlaqueAgent.
        switch (c) {
            case 0:
                mVivoAgent.closeBanner(adData);
                break;
            case 1:
            case 2:
                mVivoPlaqueAgent.closeAd(adData);
                break;
            case 3:
                mVivoVideoAgent.closeAd(adData);
                break;
            case 4:
                mVivoIconAgent.closeIconAd(adData);
                break;
        }
    }

    /**
     * Call this once. A second call would replace every agent and register another lifecycle
     * callback, so each event would then be forwarded twice. Always returns true.
     */
    public boolean init() {
        mVivoAgent = new BannerAgent();
        mVivoNativeAgent = new NativeAgent();
        mVivoNativeMAgent = new NativeMsgAgent();
        mVivoIconAgent = new IconAgent();
        mVivoSplashAgent = new SplashAgent();
        mVivoPlaqueAgent = new PlaqueAgent();
        mVivoVideoAgent = new VideoAgent();

        ActivityHolder.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Only the activity that ActivityHolder reports as top triggers forwarding, so
                // events from other activities leave the agents untouched.
                if (ActivityHolder.getInstance().getTopActivity() == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // Same top-activity check as resume, so pause and resume stay paired for the same
                // activity.
                if (ActivityHolder.getInstance().getTopActivity() == activity) {
                    onPause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Destroying a non-top activity does not destroy the native or icon ads.
                if (ActivityHolder.getInstance().getTopActivity() == activity) {
                    onDestroy();
                }
            }
        });
        // onSuccess replays queued work: first the stored splash, then each queued load through
        // loadAD.
        AdSdkManager.getInstance().setInitCallback(new AdSdkManager.InitCallback() {
            @Override
            public void onSuccess() {
                // 判断是否开屏加载
                if (splashParam != null) {
                    // Uses the same type test as openSplash(AdData, String) to pick SplashAgent
                    // over NativeMsgAgent. TextUtils.equals accepts a null type, which sends it to
                    // the NativeMsgAgent branch.
                    if (TextUtils.equals(splashParam.getType(), StringDecryptor.decryptString(new byte[]{}, 137))) {
                        mVivoSplashAgent.loadSplash(splashParam.getKey(), splashParam, null);
                    } else {
                        mVivoNativeMAgent.loadMsg(splashParam);
                    }
                    // Reset so that a later onSuccess does not load the same splash again.
                    splashParam = null;
                }
                // 判断是否有缓存 需要加载的广告
                Iterator<Map.Entry<String, AdData>> iterable = adParamMap.entrySet().iterator();
                while(iterable.hasNext()) {
                    Map.Entry<String, AdData> entry = iterable.next();
                    AdData data = entry.getValue();
                    // Null values are skipped, because loadAD would simply return for them anyway.
                    if (data != null) {
                        loadAD(data);
                    }
                }
                // Emptied after the loop so a later success does not replay the same entries.
                adParamMap.clear();
            }
        });
        return true;
    }

    /**
     * Starts SDK init only while it has not yet succeeded, taking the app id from the given
     * parameter. The outcome reaches the callback set in init().
     */
    public void initSDK(SdkInitParam param) {
        if (!AdSdkManager.getInstance().isInitSuccess()) {
            String appId = param.getAppId();
            AdSdkManager.getInstance().init(AdHostManager.getInstance().getApplication(), appId);
        }
    }

    public void loadAD(AdData param) {
        // A null request is ignored before anything is queued or logged.
        if (param == null) {
            return;
        }
        // Before SDK init succeeds, the request is queued under its key and replayed later from
        // the init callback.
        if (!AdSdkManager.getInstance().isInitSuccess()) {
            Log.i(StringDecryptor.decryptString(new byte[]{}, 41), TAG + StringDecryptor.decryptString(new byte[]{}, 156) + param.getType());
            adParamMap.put(param.getKey(), param);
            return;
        }
        String type = param.getType();
        Log.i(StringDecryptor.decryptString(new byte[]{}, 17), TAG + StringDecryptor.decryptString(new byte[]{}, 166) + type);
        // Same two-stage lookup as closeAD, spread over more type strings. An unmatched type keeps
        // 65535, so nothing loads and nothing is queued.
        char c = 65535;
        switch (type.hashCode()) {
            case -2143881299:
                if (type.equals(StringDecryptor.decryptString(new byte[]{}, 231))) {
                    c = 4;
                    break;
                }
                break;
            case -1733298371:
                if (type.equals(StringDecoder.decodeString(new byte[]{}, 233))) {
                    c = 3;
                    break;
                }
                break;
            case -1643404568:
                if (type.equals(StringDecoder.decodeString(new byte[]{}, 211))) {
                    c = 6;
                    break;
                }
                break;
            case -1396342996:
                if (type.equals(StringDecoder.decodeString(new byte[]{}, 189))) {
                    c = 1;
                    break;
                }
                break;
            case -985760068:
                if (type.equals(StringDecoder.decodeString(new byte[]{}, 111))) {
                    c = 7;
                    break;
                }
                break;
            case -895866265:
                if (type.equals(StringDecoder.decodeString(new byte[]{}, 191))) {
                    c = 0;
                    break;
                }
                break;
            case 108417:
                if (type.equals(StringDecoder.decodeString(new byte[]{}, 242))) {
                    c = 2;
                    break;
                }
                break;
            case 3226745:
                if (type.equals(StringDecryptor.decryptString(new byte[]{}, 6))) {
                    c = 11;
                    break;
                }
                break;
            case 112202875:
                if (type.equals(StringDecoder.decodeString(new byte[]{}, 16))) {
                    c = 9;
                    break;
                }
                break;
            case 115328330:
                if (type.equals(StringDecryptor.decryptString(new byte[]{}, 1))) {
                    c = 5;
                    break;
                }
                break;
            case 433879839:
                if (type.equals(StringDecoder.decodeString(new byte[]{}, 18))) {
                    c = 8;
                    break;
                }
                break;
            case 2027751386:
                if (type.equals(StringDecoder.decodeString(new byte[]{}, 160))) {
                    c = 10;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                // Index 0 uses no agent: the AdData loads itself, calling prepare() before load().
                param.prepare();
                param.load();
                break;
            case 1:
                mVivoAgent.loadBanner(param);
                break;
            case 2:
            // Three type strings share NativeAgent. Indexes 5 and 6 share NativeMsgAgent, and 7
            // and 8 share PlaqueAgent.
            case 3:
            case 4:
                mVivoNativeAgent.loadAD(param);
                break;
            case 5:
            case 6:
                mVivoNativeMAgent.loadMsg(param);
                break;
            case 7:
            case 8:
                mVivoPlaqueAgent.loadAd(param);
                break;
            case 9:
                mVivoVideoAgent.loadAd(param);
                break;
            case 11:
                mVivoIconAgent.loadIconAD(param);
                break;
        }
    }

    /**
     * @return true 表示广告点了后退键拦截处理，false 系统会处理点击后退键行为
     */
    public boolean onBackPressed() {
        // Only VideoAgent is consulted. True means the ad handled the back press; false leaves it
        // to the system.
        return mVivoVideoAgent.onBackPressed();
    }

    /**
     * Only NativeAgent and IconAgent are told about destruction.
     */
    public void onDestroy() {
        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }

    /**
     * Pause and resume reach the same four agents: VideoAgent, SplashAgent, NativeAgent and
     * NativeMsgAgent. The banner, icon and plaque agents are not notified.
     */
    public void onPause() {
        Logger.info(StringDecoder.decodeString(new byte[]{}, 6), TAG + StringDecryptor.decryptString(new byte[]{}, 44));
        mVivoVideoAgent.onPause();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();
    }

    public void onResume() {
        Logger.info(StringDecryptor.decryptString(new byte[]{}, 189), TAG + StringDecryptor.decryptString(new byte[]{}, 248));
        mVivoVideoAgent.onResume();
        mVivoSplashAgent.onResume();
        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    /**
     * Unlike loadAD, this method does not check SDK init or queue anything; it dispatches straight
     * to an agent along with the host container.
     */
    public void openAD(AdData adData, AdHostContainer param) {
        String type = adData.getType();
        Log.i(StringDecoder.decodeString(new byte[]{}, 51), TAG + StringDecoder.decodeString(new byte[]{}, 135) + type + StringDecoder.decodeString(new byte[]{}, 59) + adData.getSlotId());
        // Same lookup pattern as closeAD. An unmatched type leaves 65535 and opens nothing.
        char c = 65535;
        switch (type.hashCode()) {
            case -1643404568:
                if (type.equals(StringDecoder.decodeString(new byte[]{}, 239))) {
                    c = 1;
                    break;
                }
                break;
            case -1396342996:
                if (type.equals(StringDecryptor.decryptString(new byte[]{}, 151))) {
                    c = 2;
                    break;
                }
                break;
            case -985760068:
                if (type.equals(StringDecryptor.decryptString(new byte[]{}, 234))) {
                    c = 3;
                    break;
                }
                break;
            case -895866265:
                if (type.equals(StringDecryptor.decryptString(new byte[]{}, 152))) {
                    c = 0;
                    break;
                }
                break;
            case 3226745:
                if (type.equals(StringDecryptor.decryptString(new byte[]{}, 115))) {
                    c = 6;
                    break;
                }
                break;
            case 112202875:
                if (type.equals(StringDecoder.decodeString(new byte[]{}, 68))) {
                    c = 5;
                    break;
                }
                break;
            case 433879839:
                if (type.equals(StringDecryptor.decryptString(new byte[]{}, 218))) {
                    c = 4;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                // Splash loads from here receive the host container, whereas splash loads from
                // openSplash and the init callback pass null.
                mVivoSplashAgent.loadSplash(adData.getKey(), adData, param);
                break;
            case 1:
                mVivoNativeMAgent.openSplash(adData, param);
                break;
            case 2:
                mVivoAgent.openBanner(adData, param);
                break;
            case 3:
            case 4:
                mVivoPlaqueAgent.openAd(adData, param);
                break;
            case 5:
                mVivoVideoAgent.openAd(adData, param);
                break;
            case 6:
                mVivoIconAgent.openIconAd(adData, param);
                break;
        }
    }

    /**
     * A parameter is put into the AdData before branching, so it is present whether the splash
     * loads now or later from the init callback.
     */
    public void openSplash(AdData param, String url) {
        param.putParam(StringDecoder.decodeString(new byte[]{}, 190), StringDecoder.decodeString(new byte[]{}, 102));
        if (!AdSdkManager.getInstance().isInitSuccess()) {
            // The request is deferred until SDK init succeeds. It only loads if init() has already
            // installed the success callback.
            splashParam = param;
            AdSdkManager.getInstance().init(AdHostManager.getInstance().getApplication(), param.getAppId());
        } else if (TextUtils.equals(param.getType(), StringDecryptor.decryptString(new byte[]{}, 137))) {
            mVivoSplashAgent.loadSplash(param.getKey(), param, null);
        } else {
            mVivoNativeMAgent.loadMsg(param);
        }
    }

    /**
     * Builds an AdData from six config entries, four from the arguments and two fixed values. It
     * then follows the same defer-or-load path as the other overload, except that posId is used
     * directly as the splash key.
     */
    public void openSplash(String posId, String interfaceUrl, String appId, String type) {
        HashMap<String, String> config = new HashMap<>();
        config.put(StringDecryptor.decryptString(new byte[]{}, 253), posId);
        config.put(StringDecoder.decodeString(new byte[]{}, 248), interfaceUrl);
        config.put(StringDecryptor.decryptString(new byte[]{}, 83), appId);
        config.put(StringDecryptor.decryptString(new byte[]{}, 194), type);
        config.put(StringDecryptor.decryptString(new byte[]{}, 207), StringDecryptor.decryptString(new byte[]{}, 249));
        config.put(StringDecoder.decodeString(new byte[]{}, 222), StringDecoder.decodeString(new byte[]{}, 57));
        AdData param = new AdData(config);
        if (!AdSdkManager.getInstance().isInitSuccess()) {
            splashParam = param;
            AdSdkManager.getInstance().init(AdHostManager.getInstance().getApplication(), appId);
        } else {
            // Uses type.equals, so a null type throws once the SDK is initialized, whereas the
            // init callback and the other overload accept null.
            if (type.equals(StringDecoder.decodeString(new byte[]{}, 42))) {
                mVivoSplashAgent.loadSplash(posId, param, null);
            } else {
                // Creates NativeMsgAgent if it is missing, so this branch can load even when
                // init() has not run.
                if (mVivoNativeMAgent == null) {
                    mVivoNativeMAgent = new NativeMsgAgent();
                }
                mVivoNativeMAgent.loadMsg(param);
            }
        }
    }
}
