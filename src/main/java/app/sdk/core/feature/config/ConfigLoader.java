/*
 * Holds one shared configuration instance. load reads a cached JSON string from preferences and
 * passes it to parseConfig. requestConfig sends app and device details through SessionStart and
 * passes the reply to saveConfig, which caches it and parses it again. The parsed values sit in
 * public mutable fields that every other method reads. The open methods build a URL from a base
 * address plus request code, package name and channel, then hand it to Navigator. The URL getters
 * prefer a non-empty ConfigManager value over the value held here.
 */
package app.sdk.core.feature.config;

import android.app.Activity;
import android.text.TextUtils;

import com.app.AppUtil;

import app.sdk.core.base.loader.BaseLoader;
import app.sdk.core.base.util.Logger;
import app.sdk.core.base.util.Prefs;
import app.sdk.core.feature.navigation.Navigator;
import app.sdk.core.feature.network.SessionStart;
import app.remoteconfig2.ConfigManager;
import app.text.crypto.StringDecoder;
import app.text.crypto.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader extends BaseLoader {
    /**
     * resultCode -1 means no result is known yet, and requestConfig uses that to decide whether to
     * notify. retryCount -1 means getRetryCount has not yet computed a value.
     */
    public int mode = 1;
    public int resultCode = -1;
    public String sessionId = "";
    public String defaultUrl = StringDecoder.decode(new byte[]{}, 10);
    public String backupUrl = StringDecryptor.decode(new byte[]{}, 79);
    public boolean urlsUpdated = false;
    public int retryCount = -1;
    public String message = "";
    public boolean loaded = false;
    public boolean loading = false;

    /**
     * Each call runs load again, but load returns early once loading or loaded is set, so only the
     * first call reads preferences.
     */
    public static ConfigLoader create() {
        ConfigLoader instance = getInstance(ConfigLoader.class);
        instance.load();
        return instance;
    }

    public int getMode() {
        return mode;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Unlike the default and backup getters, the fallback here is a fixed decoded value rather
     * than a parsed field.
     */
    public String getPrimaryUrl() {
        if (!TextUtils.isEmpty(ConfigManager.getInstance().getPrimaryUrl())) {
            return ConfigManager.getInstance().getPrimaryUrl();
        }
        return StringDecryptor.decode(new byte[]{}, 243);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getDefaultUrl() {
        if (!TextUtils.isEmpty(ConfigManager.getInstance().getDefaultUrl())) {
            return ConfigManager.getInstance().getDefaultUrl();
        }
        return defaultUrl;
    }



    /**
     * loading is set before parsing and is never cleared, so the body runs at most once per
     * instance, even when the cached string is empty.
     */
    public final void load() {
        if (!loaded && !loading) {
            loading = true;
            String json = Prefs.getString(StringDecoder.decode(new byte[]{}, 62), "");
            parseConfig(json);
        }
    }

    /**
     * Null or empty input returns at once and leaves every field as it was. Keys missing from the
     * JSON keep their earlier values.
     */
    public final void parseConfig(String json) {
        Logger.log(StringDecoder.decode(new byte[]{}, 183), StringDecryptor.decode(new byte[]{}, 135) + json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // An exception ends parsing partway, and assignments made before it stay. For example, a
        // non-numeric result value sets the URLs but leaves sessionId, mode, retryCount and
        // message unchanged.
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.has(StringDecryptor.decode(new byte[]{}, 217))) {
                defaultUrl = obj.getString(StringDecryptor.decode(new byte[]{}, 248));
                urlsUpdated = true;
            }
            if (obj.has(StringDecryptor.decode(new byte[]{}, 234))) {
                backupUrl = obj.getString(StringDecryptor.decode(new byte[]{}, 80));
                urlsUpdated = true;
            }
            if (obj.has(StringDecryptor.decode(new byte[]{}, 154))) {
                resultCode = Integer.parseInt(obj.getString(StringDecoder.decode(new byte[]{}, 56)));
            }
            if (obj.has(StringDecryptor.decode(new byte[]{}, 198))) {
                sessionId = obj.getString(StringDecoder.decode(new byte[]{}, 209));
            }
            if (obj.has(StringDecoder.decode(new byte[]{}, 105))) {
                mode = obj.getInt(StringDecryptor.decode(new byte[]{}, 20));
            }
            if (obj.has(StringDecoder.decode(new byte[]{}, 148))) {
                obj.getInt(StringDecoder.decode(new byte[]{}, 100));
            }
            // Once the JSON parses, these two fields are reset even if their keys are absent. A
            // retryCount of 0 also stops getRetryCount from looking up its remote default, since
            // that lookup runs only at -1.
            retryCount = 0;
            message = "";
            if (obj.has(StringDecoder.decode(new byte[]{}, 13))) {
                retryCount = obj.getInt(StringDecryptor.decode(new byte[]{}, 205));
            }
            if (obj.has(StringDecryptor.decode(new byte[]{}, 1))) {
                message = obj.getString(StringDecoder.decode(new byte[]{}, 78));
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * The request code is appended twice, once after the base URL and again after the package
     * name.
     */
    public void openPrimary(android.app.Activity activity, int requestCode) {
        String url = getPrimaryUrl()
                + StringDecryptor.decode(new byte[]{}, 43)
                + requestCode
                + StringDecoder.decode(new byte[]{}, 23)
                + AppUtil.getPackageName()
                + StringDecoder.decode(new byte[]{}, 74)
                + requestCode
                + StringDecryptor.decode(new byte[]{}, 35)
                + AppUtil.getChannel();
        Navigator.getInstance().open(
                activity,
                url,
                StringDecryptor.decode(new byte[]{}, 96),
                ""
        );
    }

    public String getMessage() {
        return message;
    }

    public void openDefault(android.app.Activity activity, int requestCode) {
        // The trailing argument is empty only when a parsed URL was applied and the version code
        // is non-zero. Otherwise it is a fixed decoded value.
        String adId = urlsUpdated && AppUtil.getVersionCode() != 0
                ? ""
                : StringDecoder.decode(new byte[]{}, 4);
        String url = getDefaultUrl()
                + StringDecoder.decode(new byte[]{}, 211)
                + requestCode
                + StringDecryptor.decode(new byte[]{}, 245)
                + AppUtil.getPackageName()
                + StringDecryptor.decode(new byte[]{}, 66)
                + requestCode
                + StringDecoder.decode(new byte[]{}, 51)
                + AppUtil.getChannel();
        Navigator.getInstance().open(
                activity,
                url,
                StringDecoder.decode(new byte[]{}, 57),
                adId
        );
    }


    public int getRetryCountValue() {
        return resultCode;
    }

    public String getBackupUrl() {
        if (!TextUtils.isEmpty(ConfigManager.getInstance().getBackupUrl())) {
            return ConfigManager.getInstance().getBackupUrl();
        }
        return backupUrl;
    }

    /**
     * A known result is delivered at once. A network request is made only while no response has
     * been saved yet.
     */
    public void requestConfig(final ResultListener listener) {
        if (resultCode != -1 && listener != null) {
            listener.onResult(resultCode);
        }
        if (!loaded) {
            String fullUrl = AppUtil.getSetting(
                    StringDecoder.decode(new byte[]{}, 141),
                    StringDecoder.decode(new byte[]{}, 79));
            // Both markers must appear in order, or substring throws. The host starts two
            // characters past the first marker and ends one character before the second.
            String host = fullUrl.substring(
                    fullUrl.indexOf(StringDecoder.decode(new byte[]{}, 43))
                            + 2,
                    fullUrl.indexOf(StringDecoder.decode(new byte[]{}, 201))
                            - 1);
            String postData = fullUrl
                    + StringDecryptor.decode(new byte[]{}, 134)
                    + AppUtil.getAppVersion()
                    + StringDecryptor.decode(new byte[]{}, 57)
                    + AppUtil.getChannel()
                    + StringDecryptor.decode(new byte[]{}, 153)
                    + AppUtil.getDeviceId()
                    + StringDecryptor.decode(new byte[]{}, 175)
                    + ConfigManager.getInstance().getExtraParams()
                    + StringDecryptor.decode(new byte[]{}, 184)
                    + host;

            // Trace: if resultCode is -1 and the reply carries code 3, the listener gets 3. If 5
            // was already delivered above, the reply updates resultCode but does not notify again.
            // If the reply has no code, the listener gets -1.
            SessionStart.request(postData, new SessionStart.Callback() {
                @Override
                public void onResult(String response) {
                    // Only notify here if no result had been delivered before this response
                    boolean changed = resultCode != -1;
                    saveConfig(response);
                    if (listener != null && !changed) {
                        listener.onResult(resultCode);
                    }
                }
            });
        }
    }

    /**
     * loaded is set before parsing, so a stored reply that fails to parse still stops
     * requestConfig from fetching again.
     */
    public final void saveConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        loaded = true;
        Prefs.getMMKV().putString(StringDecoder.decode(new byte[]{}, 134), json);
        parseConfig(json);
    }

    /**
     * Unlike openPrimary and openDefault, the request code appears only once here, and the channel
     * follows the package name directly.
     */
    public void openBackup(android.app.Activity activity, int requestCode) {
        String adId = urlsUpdated && AppUtil.getVersionCode() != 0
                ? ""
                : StringDecoder.decode(new byte[]{}, 65);
        String url = getBackupUrl()
                + StringDecryptor.decode(new byte[]{}, 245)
                + requestCode
                + StringDecryptor.decode(new byte[]{}, 174)
                + AppUtil.getPackageName()
                + StringDecoder.decode(new byte[]{}, 140)
                + AppUtil.getChannel();
        Navigator.getInstance().open(
                activity,
                url,
                StringDecoder.decode(new byte[]{}, 235),
                adId
        );
    }

    /**
     * The lazy default is computed once. A non-empty remote value must be a valid integer, or
     * parseInt throws, and when there is no remote value the count is 2.
     */
    public int getRetryCount() {
        if (retryCount == -1) {
            retryCount = !TextUtils.isEmpty(ConfigManager.getInstance().getValue(StringDecryptor.decode(new byte[]{}, 103)))
                    ? Integer.parseInt(ConfigManager.getInstance().getValue(StringDecoder.decode(new byte[]{}, 192)))
                    : 2;
        }
        return retryCount;
    }

    /**
     * Gets the stored result code, which can be -1 when the reply carried none.
     */
    public interface ResultListener {
        void onResult(int resultCode);
    }
}
