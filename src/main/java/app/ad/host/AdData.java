/*
 * Holds one ad request's string parameters in a private copy and tracks a status: load moves it to
 * REQUESTED, prepareAd to SHOWN, detach to CLOSED and prepare back to IDLE. Typed getters read
 * fixed keys and turn missing values into "" or -1. The logging helpers append the slot id to each
 * message, and the static report writes one line at error or warning level.
 */
package app.ad.host;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: <广告参数：一次广告请求的配置（键值对）及其展示状态><br>
 */
public class AdData {

    public static final String KEY_ID = "id";
    public static final String KEY_KEY = "key";
    public static final String KEY_TYPE = "type";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_SLOT_ID = "slotId";
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_BID_ID = "bidId";

    /** 已关闭：不再上报事件 */
    public static final int STATUS_CLOSED = -1;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_SHOWN = 1;
    public static final int STATUS_REQUESTED = 2;

    public enum EventType {
        ERROR, WARNING
    }

    private final Map<String, String> params;
    private int status = STATUS_IDLE;
    private String lastEvent;

    public AdData(Map<String, String> params) {
        // Copies the map, so the caller's later edits don't reach this object; a null map throws
        // NullPointerException.
        this.params = new HashMap<>(params);
    }

    public String getExtra(String key) {
        return params.get(key);
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public String getConfigString(String key) {
        String value = params.get(key);
        // Null becomes "" so callers can compare without null checks.
        return value == null ? "" : value;
    }

    public int getConfigInt(String key) {
        String value = params.get(key);
        // Missing, empty and unparsable values all give -1; spaces are trimmed first, so " 12 "
        // gives 12, while "12a" or an int-overflowing "99999999999" gives -1.
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getId() {
        // -1 when no id is set; AdManager and NativeDispatchProxy key entries by this, so ads
        // without ids share one slot.
        return getConfigInt(KEY_ID);
    }

    public String getKey() {
        return getConfigString(KEY_KEY);
    }

    public String getType() {
        return getConfigString(KEY_TYPE);
    }

    public String getSource() {
        return getConfigString(KEY_SOURCE);
    }

    public String getSlotId() {
        return getConfigString(KEY_SLOT_ID);
    }

    public String getAdUnitId() {
        return getSlotId();
    }

    public int getOpenType() {
        return getConfigInt(KEY_OPEN_TYPE);
    }

    /** 横幅样式即打开方式（5~8） */
    public int getStyle() {
        return getOpenType();
    }

    public int getStatus() {
        return status;
    }

    public void prepareAd() {
        status = STATUS_SHOWN;
    }

    public void resetState() {
        lastEvent = null;
    }

    /** 本次展示结束，等待下一条广告 */
    public void requestNewAd() {
        // Also logs the request at info under the slot id.
        status = STATUS_REQUESTED;
        logInfo(getSlotId(), "request new ad");
    }

    /** 关闭展示中的那份广告，缓存的这份也不再上报 */
    public void detach(AdData shown) {
        // shown may be this same object, as BaseAdView passes it, in which case both writes hit
        // one status.
        shown.status = STATUS_CLOSED;
        status = STATUS_CLOSED;
    }

    public void trackEvent(String event, String msg, String extra1, String extra2) {
        // Only the latest event is kept; null extras print as "null" in the log line.
        lastEvent = event + ":" + msg;
        Log.i(getSlotId(), lastEvent + " " + extra1 + " " + extra2);
    }

    public void logInfo(String tag, String msg) {
        Log.i(tag, msg + " [" + getSlotId() + "]");
    }

    public void logError(String tag, String msg) {
        Log.e(tag, msg + " [" + getSlotId() + "]");
    }

    public static void report(String event, EventType type, String adUnitId) {
        // The event is used as the log tag and the ad unit id as the message; any type other than
        // ERROR, null included, logs at WARN.
        Log.println(type == EventType.ERROR ? Log.ERROR : Log.WARN, event, adUnitId);
    }

    public static final String KEY_APP_ID = "appId";

    /** 媒体ID */
    public String getAppId() {
        return getConfigString(KEY_APP_ID);
    }

    /** 重新请求前清掉上次的事件与状态 */
    public void prepare() {
        // Clears lastEvent, then returns the status to IDLE, so even a CLOSED ad can be reused.
        resetState();
        status = STATUS_IDLE;
    }

    /** 发出请求 */
    public void load() {
        requestNewAd();
    }
}
