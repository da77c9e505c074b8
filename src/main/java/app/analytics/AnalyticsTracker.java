/*
 * Sends app events to the MobclickAgent analytics service through static methods. init must run
 * first: it records the start time, sets up the game agent and UMConfigure with a key and secret
 * read from manifest metadata, and registers a crash callback. trackEvent, logEventWithDuration
 * and logEventWithExtras build a map with buildSessionParams, which starts from the device fields
 * of buildBaseParams and adds timing values. They then pass it to sendEvent, which merges in
 * device fields from buildParams and forwards the event only when ActivityHolder has a context.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.apputil.AppUtil;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

import app.crash.callback.CrashCallbackHandler;
import app.text.crypto.StringDecoder;
import app.text.crypto.StringDecryptor;
import sdk.core.base.event.api.EventReporter;
import sdk.core.base.event.util.Logger;
import sdk.core.base.event.util.MetaDataReader;
import sdk.core.base.lifecycle.ActivityHolder;
import sdk.core.base.lifecycle.SessionStart;

public class AnalyticsTracker {
    /**
     * Stays empty until trackEvent sees its one matching event name and fetches the id from
     * AppUtil.
     */
    private static String userId = "";
    /**
     * Wall-clock milliseconds set by init and zero before it; buildSessionParams measures elapsed
     * time from this value.
     */
    private static long startTime;
    private static boolean initialized = false;

    public static void init(Context context) {
        // The flag makes init run once per process; later calls return before any SDK is touched
        // again.
        if (initialized) {
            return;
        }
        initialized = true;
        startTime = System.currentTimeMillis();
        UMGameAgent.init(context);

        String appKey = MetaDataReader.readMetaData(context, StringDecoder.decodeString(new byte[] {}, 199));
        String secret = MetaDataReader.readMetaData(context, StringDecoder.decodeString(new byte[] {}, 157));
        String channel = AppUtil.getChannel();
        Logger.logMessage(StringDecryptor.decryptString(new byte[] {}, 221), StringDecryptor.decryptString(new byte[] {}, 255) + channel);

        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, secret);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);

        // Manual page mode means page views are recorded only where the app reports them itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        initCrashReporting();
    }


    /**
     * Always writes the event to logcat, but reports it only when an EventReporter instance
     * exists. It reports under one fixed event name, with the event string and a fixed second
     * value as parameters.
     */
    public static void logEvent(String event) {
        Log.d(StringDecryptor.decryptString(new byte[] {}, 61), StringDecryptor.decryptString(new byte[] {}, 126) + event);
        if (EventReporter.instance != null) {
            HashMap<String, Object> param = new HashMap<>();
            param.put(StringDecryptor.decryptString(new byte[] {}, 199), event);
            param.put(StringDecryptor.decryptString(new byte[] {}, 120), StringDecryptor.decryptString(new byte[] {}, 24));
            EventReporter.instance.reportEvent(StringDecryptor.decryptString(new byte[] {}, 241), param);
        }
    }

    /**
     * A duration of 0 is passed, so buildSessionParams measures the session time itself.
     */
    public static void trackEvent(String eventName) {
        if (StringDecryptor.decryptString(new byte[] {}, 34).equals(eventName)) {
            userId = AppUtil.getUserId();
        }
        sendEvent(eventName, buildSessionParams(eventName, 0));
    }

    /**
     * With no context from ActivityHolder the event is dropped without error. Non-null params pass
     * through buildParams, which adds device fields, while null params send a bare event.
     */
    public static void sendEvent(String eventName, Map<String, Object> params) {
        Log.i(StringDecoder.decodeString(new byte[] {}, 125), StringDecryptor.decryptString(new byte[] {}, 52) + eventName + StringDecryptor.decryptString(new byte[] {}, 52) + params);
        Context context = ActivityHolder.getInstance().getContext();
        if (context != null) {
            if (params != null) {
                Map<String, Object> newParams = buildParams(params);
                MobclickAgent.onEventObject(context, eventName, newParams);
            } else {
                MobclickAgent.onEvent(context, eventName);
            }
        }
    }

    /**
     * Starts from device id and OS version and adds app version and sub-channel only when they are
     * non-empty. It then copies every entry of map last, so a caller key equal to a device key
     * replaces it. A null map yields only the device fields.
     */
    public static HashMap<String, Object> buildParams(Map<String, Object> map) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecryptor.decryptString(new byte[] {}, 68), AppUtil.getDeviceId());
        if (!TextUtils.isEmpty(AppUtil.getAppVersion())) {
            params.put(StringDecoder.decodeString(new byte[] {}, 50), AppUtil.getAppVersion());
        }
        if (!TextUtils.isEmpty(AppUtil.getSubChannel())) {
            params.put(StringDecoder.decodeString(new byte[] {}, 50), AppUtil.getSubChannel());
        }
        params.put(StringDecryptor.decryptString(new byte[] {}, 192), AppUtil.getOsVersion());

        if (map != null) {
            for (String key: map.keySet()) {
                params.put(key, map.get(key));
            }
        }
        return params;
    }

    private static HashMap<String, Object> buildSessionParams(String event, int duration) {
        // Called with null, so only the device fields come back.
        HashMap<String, Object> params = buildBaseParams(null);

        // Milliseconds since init, clamped to zero if the clock has moved backwards.
        int startDuration = (int)(System.currentTimeMillis() - startTime);
        if (startDuration < 0) {
            startDuration = 0;
        }
        params.put(StringDecryptor.decryptString(new byte[] {}, 83), startDuration);
        int finalDuration;
        // Zero means measure: seconds since SessionStart.getStartTime(), cut by integer division,
        // so a session started 12,500 ms ago gives 12.
        if (duration == 0) {
            finalDuration = (int)(System.currentTimeMillis() - SessionStart.getStartTime()) / 1000;
        } else {
            finalDuration = duration;
        }
        // Durations above 40 seconds are reported as capped at 40
        if (finalDuration > 40) {
            // The capped branch uses different keys from the one below it and adds a third marker
            // entry; for example, 55 seconds stores 40 and "40".
            params.put(StringDecryptor.decryptString(new byte[] {}, 175), 40);
            params.put(StringDecryptor.decryptString(new byte[] {}, 75), 40 + "");
            params.put(StringDecryptor.decryptString(new byte[] {}, 200), StringDecoder.decodeString(new byte[] {}, 114));
        } else {
            // At 40 or below, the duration is stored both as a number and as a string, for example
            // 12 and "12".
            params.put(StringDecryptor.decryptString(new byte[] {}, 98), finalDuration);
            params.put(StringDecryptor.decryptString(new byte[] {}, 134), finalDuration + "");
        }
        return params;
    }

    /**
     * The caller gives the duration in seconds; passing 0 falls back to the measured session time.
     */
    public static void logEventWithDuration(String event, int duration) {
        Log.i(StringDecoder.decodeString(new byte[] {}, 150), StringDecryptor.decryptString(new byte[] {}, 30) + event);
        HashMap<String, Object> params = buildSessionParams(event, duration);
        sendEvent(event, params);
    }

    public static void logEventWithExtras(String event, Map<String, Object> extras) {
        // Extras are put after the computed fields, so an extra with the same key overrides a
        // timing or device value before sendEvent adds the device fields again.
        HashMap<String, Object> params = buildSessionParams(event, 0);
        if (extras != null) {
            params.putAll(extras);
        }
        sendEvent(event, params);
    }

    /**
     * Registers a CrashCallbackHandler by calling a static method, looked up by name, that takes
     * an ICrashClient. Any failure, including a missing class or method, is caught as Throwable
     * and logged, so init still finishes.
     */
    private static void initCrashReporting() {
        try {
            CrashCallbackHandler callback = new CrashCallbackHandler();
            // Registers the crash callback through a reflective static call
            Class<?> clazz = Class.forName(StringDecryptor.decryptString(new byte[] {}, 170));
            clazz.getMethod(StringDecryptor.decryptString(new byte[] {}, 230), ICrashClient.class)
                    .invoke(null, callback);
            Logger.logMessage(StringDecryptor.decryptString(new byte[] {}, 188), StringDecoder.decodeString(new byte[] {}, 113));
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logMessage(StringDecoder.decodeString(new byte[] {}, 182), StringDecoder.decodeString(new byte[] {}, 116) + e);
        }
    }

    /**
     * Builds the same device fields as buildParams, but with its own keys and a map of string
     * values that is copied in last.
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> map) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decodeString(new byte[] {}, 218), AppUtil.getDeviceId());
        if (!TextUtils.isEmpty(AppUtil.getAppVersion())) {
            params.put(StringDecryptor.decryptString(new byte[] {}, 13), AppUtil.getAppVersion());
        }
        if (!TextUtils.isEmpty(AppUtil.getSubChannel())) {
            params.put(StringDecoder.decodeString(new byte[] {}, 181), AppUtil.getSubChannel());
        }
        params.put(StringDecoder.decodeString(new byte[] {}, 133), AppUtil.getOsVersion());

        if (map != null) {
            for (String key: map.keySet()) {
                params.put(key, map.get(key));
            }
        }
        return params;
    }

    public static final String keyName = StringDecoder.decodeString(new byte[] {}, 144);
}
