/*
 * Holds the server config as a JSONObject. The constructor loads the last saved copy from Prefs.
 * fetch requests CONFIG_BASE_URL plus config and, on a non-empty reply, replaces the JSON and
 * saves the raw text. Getters use opt methods, so missing keys yield 0 or an empty string.
 */
package app.remoteconfig2;

import android.app.Activity;
import android.text.TextUtils;

import com.appinfo.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.core.feature.network.SessionStart;
import sdk.core.base.utils.common.Prefs;

/**
 * Description: <服务器下发的配置：从设置 CONFIG_BASE_URL 指向的地址取 config，保存最近一次的结果><br>
 */
public class RemoteConfig {

    public static final String BASE_URL_KEY = "CONFIG_BASE_URL";
    private static final String CACHE_KEY = "remote_config";

    private JSONObject json;

    RemoteConfig() {
        json = parse(Prefs.getString(CACHE_KEY, ""));
    }

    private static JSONObject parse(String text) {
        try {
            // Empty or malformed text gives an empty object, so json is never null.
            return TextUtils.isEmpty(text) ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * 请求服务器配置，收到后替换当前配置并保存
     */
    public void fetch(Activity activity) {
        SessionStart.request(AppInfo.getStringOrDefault(BASE_URL_KEY, "") + "config", response -> {
            if (!TextUtils.isEmpty(response)) {
                json = parse(response);
                // The raw response is saved even when parse fell back to an empty object, so the
                // next start parses the same text again.
                Prefs.putString(CACHE_KEY, response);
            }
        });
    }

    public int getMode() {
        return json.optInt("mode");
    }

    public String getExtraData() {
        return json.optString("extra_data");
    }

    public String getString(String key) {
        return json.optString(key);
    }

    /**
     * 整份配置的 JSON 文本
     */
    @Override
    public String toString() {
        return json.toString();
    }
}
