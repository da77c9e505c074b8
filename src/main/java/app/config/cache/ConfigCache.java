/*
 * Keeps a process-wide cache of config values, extra parameters and timed event records, and
 * mirrors each map into preferences as a JSON string so it outlasts the process. applyConfigJson
 * and updateCachedExtras change the in-memory maps and then write them out; the load methods fill
 * the same maps from stored JSON. reportEvent turns an incoming event key into a report name,
 * converts some parameter values to integers and hands the result to StatsReporter. Helpers gunzip
 * and gzip byte arrays, read and decrypt a bundled asset, and read device, network, channel and
 * counter values with fallbacks.
 */
package app.config.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.appinfo.AppInfo;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.text.constants.StringConstants;
import app.database.DatabaseManager;
import app.task.StatsReporter;
import app.session.SessionState;
import sdk.core.base.runtime.lifecycle.ActivityHolder;
import sdk.core.base.runtime.lifecycle.SessionStart;
import sdk.core.base.utils.common.AssetChecker;
import sdk.core.base.utils.common.FileNameUtil;
import sdk.core.base.utils.common.KeyDecryptor;
import sdk.core.base.utils.common.Logger;
import sdk.core.base.utils.common.Prefs;
import sdk.core.base.utils.common.TimeClock;
import app.text.crypto.StringDecoder;
import sdk.text.crypto.strings.fog.StringDecryptor;

import org.json.JSONObject;

public class ConfigCache {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static ConfigCache instance;
    /**
     * Holds values exactly as JSONObject.get returned them, so they may be String, Integer,
     * Boolean, JSONObject or JSONArray. saveCachedParams writes the whole map every time.
     */
    public HashMap<String, Object> cachedParams = new HashMap<>();
    /**
     * Replaced as a whole by updateCachedExtras. loadCachedExtras adds to it without clearing it
     * first.
     */
    public HashMap<String, Object> cachedExtras = new HashMap<>();
    /**
     * Keys are an event id followed directly by a millisecond timestamp, e.g. "evt" and 123456
     * give "evt123456". Values are the parameter maps for that event.
     */
    public HashMap<String, Map<String, Object>> eventLog = new HashMap<>();

    public static ConfigCache getInstance() {
        if (instance == null) {
            instance = new ConfigCache();
        }
        return instance;
    }

    /**
     * Writes the current wall-clock milliseconds into the shared SessionState so other session
     * code can measure from it.
     */
    public void recordLaunchTime() {
        SessionState.getInstance().startTime = System.currentTimeMillis();
    }

    /**
     * Falls back to 60 when the preference has never been written.
     */
    public int getSessionTimeout() {
        return Prefs.getInt(StringDecoder.decode(new byte[]{}, 85), 60);
    }

    /**
     * Each top-level key overwrites the same key in cachedParams, and keys missing from the JSON
     * keep their old values. If parsing throws, the catch skips saveCachedParams, so a bad payload
     * leaves the stored copy as it was.
     */
    public void applyConfigJson(String jsonData) {
        Logger.i(StringDecryptor.decryptString(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 168) + jsonData);
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                JSONObject jsonObject = new JSONObject(jsonData);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObject.get(key);
                    this.cachedParams.put(key, value);
                    Logger.i(StringDecryptor.decryptString(new byte[]{}, 4), StringDecryptor.decryptString(new byte[]{}, 187) + key + StringDecryptor.decryptString(new byte[]{}, 184) + value);
                }
            }
            // Runs even for empty input, which writes the current cache again. saveCachedParams
            // itself writes nothing when the map is empty.
            saveCachedParams();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.i(StringDecryptor.decryptString(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 84) + e);
        }
    }

    public String getStoredValue() {
        return Prefs.getString(StringDecoder.decode(new byte[]{}, 203), "");
    }

    public boolean isStoredFlag() {
        return Prefs.getBoolean(StringDecoder.decode(new byte[]{}, 242), false);
    }

    /**
     * Returns "" if the asset is missing or any step fails. gunzip returns null on bad data, so
     * new String(null) throws and the catch turns that into "" as well.
     */
    public String decodeAssetValue(String encryptedKey) {
        String assetName = FileNameUtil.toFileName(AppInfo.getDefaultFileName());
        String decryptedContent = "";
        try {
            // The asset holds gzip-compressed text that is decrypted with the given key.
            byte[] encryptedData = readAsset(assetName, ActivityHolder.getInstance().getContext());
            if (encryptedData != null) {
                byte[] uncompressed = gunzip(encryptedData);
                // new String(byte[]) decodes with the platform default charset, which is UTF-8 on
                // Android.
                decryptedContent = KeyDecryptor.decryptWithKey(new String(uncompressed), encryptedKey);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.i(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 139) + e);
        }
        return decryptedContent;
    }

    /**
     * Inflates in 1024-byte chunks until read returns -1. For example, 2500 decompressed bytes
     * take reads of 1024, 1024 and 452 before the -1. On a decompression error the exception is
     * logged, the streams that exist are closed and null is returned, because result is set only
     * after the loop ends.
     */
    public static byte[] gunzip(byte[] bytes) {
        ByteArrayOutputStream bos = null;
        GZIPInputStream gis = null;
        ByteArrayInputStream bis = null;
        byte[] result = null;
        byte[] buffer;
        int bytesRead;
        try {
            bis = new ByteArrayInputStream(bytes);
            gis = new GZIPInputStream(bis);
            buffer = new byte[1024];
            bos = new ByteArrayOutputStream();
            while (true) {
                bytesRead = gis.read(buffer, 0, 1024);
                if (bytesRead == -1) {
                    break;
                }
                bos.write(buffer, 0, bytesRead);
            }
            result = bos.toByteArray();
            bos.flush();
        } catch (Throwable e2) {
            try {
                e2.printStackTrace();
                Logger.e(StringDecryptor.decryptString(new byte[]{}, 76), StringDecryptor.decryptString(new byte[]{}, 10) + e2);
            } catch (Throwable th) {
                try {
                    if (bos != null) {
                        bos.close();
                    }
                    if (gis != null) {
                        gis.close();
                    }
                    if (bis != null) {
                        bis.close();
                    }
                } catch (Throwable e4) {
                    e4.printStackTrace();
                    Logger.e(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 119) + e4);
                }
                throw th;
            }
            try {
                if (bos != null) {
                    bos.close();
                }
                if (gis != null) {
                    gis.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (Throwable e3) {
                e3.printStackTrace();
                Logger.e(StringDecoder.decode(new byte[]{}, 3), StringDecryptor.decryptString(new byte[]{}, 164) + e3);
            }
            return result;
        }
        // Success path: all three streams exist here, so they are closed without null checks.
        try {
            bos.close();
            gis.close();
            bis.close();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.e(StringDecryptor.decryptString(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 215) + e);
        }
        return result;
    }

    /**
     * Returns null when AssetChecker reports that the file is absent or when opening or reading
     * throws. The buffer size comes from available() and is filled with a single read call.
     */
    public byte[] readAsset(String fileName, Context context) {
        byte[] fileBytes = null;
        if (AssetChecker.exists(fileName, context)) {
            try {
                InputStream is = context.getAssets().open(fileName);
                fileBytes = new byte[is.available()];
                is.read(fileBytes);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileBytes;
    }

    /**
     * When eventKey is not one of the six known keys, reportKey stays "" and the event is
     * forwarded under its own name. The same parameter filtering is applied in both cases.
     */
    public void reportEvent(String eventKey, HashMap<String, String> rawParams) {
        String reportKey = "";
        HashMap<String, Object> finalParams = new HashMap<>();
        int c = -1;
        // The hashCode switch only narrows the candidates. The equals check inside each case
        // confirms the match, so a different string with the same hash leaves c at -1.
        switch (eventKey.hashCode()) {
            case -1434360120:
                if (eventKey.equals(StringDecoder.decode(new byte[]{}, 157))) {
                    c = 4;
                    break;
                }
                break;
            case -1274241265:
                if (eventKey.equals(StringDecryptor.decryptString(new byte[]{}, 33))) {
                    c = 2;
                    break;
                }
                break;
            case 207125154:
                if (eventKey.equals(StringDecoder.decode(new byte[]{}, 33))) {
                    c = 1;
                    break;
                }
                break;
            case 264576131:
                if (eventKey.equals(StringDecryptor.decryptString(new byte[]{}, 92))) {
                    c = 5;
                    break;
                }
                break;
            case 270055497:
                if (eventKey.equals(StringDecryptor.decryptString(new byte[]{}, 81))) {
                    c = 3;
                    break;
                }
                break;
            case 1818829815:
                if (eventKey.equals(StringDecoder.decode(new byte[]{}, 171))) {
                    c = 0;
                    break;
                }
                break;
        }
        // Turns the matched index into its report key. c of -1 matches no case and leaves
        // reportKey empty.
        switch (c) {
            case 0:
                reportKey = StringDecryptor.decryptString(new byte[]{}, 86);
                break;
            case 1:
                reportKey = StringDecryptor.decryptString(new byte[]{}, 184);
                break;
            case 2:
                reportKey = StringDecryptor.decryptString(new byte[]{}, 78);
                break;
            case 3:
                reportKey = StringDecryptor.decryptString(new byte[]{}, 191);
                break;
            case 4:
                reportKey = StringDecryptor.decryptString(new byte[]{}, 1);
                break;
            case 5:
                reportKey = StringDecoder.decode(new byte[]{}, 50);
                break;
        }
        // Drops one reserved key. Keys that contain a given substring and have a non-empty value
        // are sent as Integer when they parse, e.g. "12" becomes 12, while "abc" throws
        // NumberFormatException and stays a String.
        for (String key : rawParams.keySet()) {
            if (!StringDecoder.decode(new byte[]{}, 142).equals(key)) {
                String value = rawParams.get(key);
                if (key.contains(StringDecryptor.decryptString(new byte[]{}, 86)) && !TextUtils.isEmpty(value)) {
                    try {
                        finalParams.put(key, Integer.valueOf(value));
                    } catch (Exception e) {
                        finalParams.put(key, value);
                    }
                } else {
                    finalParams.put(key, value);
                }
            }
        }
        // Three specific event keys get an extra report first, named by a prefix, one raw
        // parameter and the report key. Every mapped event then gets the main report below.
        if (reportKey.length() > 0) {
            if (eventKey.equals(StringDecoder.decode(new byte[]{}, 7)) || eventKey.equals(StringDecryptor.decryptString(new byte[]{}, 176)) || eventKey.equals(StringDecoder.decode(new byte[]{}, 70))) {
                StatsReporter.getInstance().report(StringDecoder.decode(new byte[]{}, 157) + rawParams.get(StringDecryptor.decryptString(new byte[]{}, 166)) + StringDecryptor.decryptString(new byte[]{}, 248) + reportKey, finalParams);
            }
            // When the report key contains a certain marker, this segment is replaced by a fixed
            // string. A missing raw parameter is concatenated into the name as the text "null".
            String raw = rawParams.get(StringDecoder.decode(new byte[]{}, 191));
            if (reportKey.contains(StringDecryptor.decryptString(new byte[]{}, 122))) {
                raw = StringDecoder.decode(new byte[]{}, 221);
            }
            StatsReporter.getInstance().report(StringDecryptor.decryptString(new byte[]{}, 247) + rawParams.get(StringDecryptor.decryptString(new byte[]{}, 97)) + StringDecoder.decode(new byte[]{}, 55) + raw + StringDecryptor.decryptString(new byte[]{}, 145) + reportKey, finalParams);
        } else {
            StatsReporter.getInstance().report(eventKey, finalParams);
        }
    }

    /**
     * Returns the stored id when it is non-empty. Otherwise it asks UMConfigure.getUmengZID,
     * stores a non-empty answer and returns it, and returns "" when the answer is empty. If a call
     * throws, it returns whatever deviceId held at that moment.
     */
    public String getDeviceId(Context context) {
        String deviceId = Prefs.getString(StringDecryptor.decryptString(new byte[]{}, 188), "");
        try {
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
            deviceId = UMConfigure.getUmengZID(context);
            if (TextUtils.isEmpty(deviceId)) {
                return "";
            }
            Prefs.putString(StringDecoder.decode(new byte[]{}, 230), deviceId);
            return deviceId;
        } catch (Throwable e) {
            e.printStackTrace();
            return deviceId;
        }
    }

    /**
     * Returns false when there is no ConnectivityManager or no active network, or when the active
     * network reports that it is unavailable.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecryptor.decryptString(new byte[]{}, 25));
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.e(StringDecryptor.decryptString(new byte[]{}, 169), StringDecryptor.decryptString(new byte[]{}, 98) + e);
        }
        // A failing check counts as connected.
        return true;
    }

    /**
     * An empty map is never written, so clearing cachedParams does not clear the stored JSON.
     */
    public void saveCachedParams() {
        if (this.cachedParams != null && this.cachedParams.size() > 0) {
            Prefs.putString(StringDecryptor.decryptString(new byte[]{}, 150), new JSONObject(this.cachedParams).toString());
        }
    }

    /**
     * Same rule as saveCachedParams: an empty extras map leaves the stored value unchanged.
     */
    public void saveCachedExtras() {
        if (this.cachedExtras != null && this.cachedExtras.size() > 0) {
            Prefs.putString(StringDecoder.decode(new byte[]{}, 103), new JSONObject(this.cachedExtras).toString());
        }
    }

    /**
     * gzip.close() must come before toByteArray, because closing writes the remaining compressed
     * data and the gzip trailer. Returns null if an IOException occurs. The text is encoded with
     * the default charset.
     */
    public byte[] gzipCompress(String str) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(str.getBytes().length);
        byte[] gzipBytes = null;
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(str.getBytes());
            gzip.close();
            gzipBytes = bos.toByteArray();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return gzipBytes;
    }

    /**
     * Falls back to StringConstants.decodedValue when no key has been stored or the stored key is
     * empty.
     */
    public String getCachedAppKey() {
        String storedKey = Prefs.getString(StringDecryptor.decryptString(new byte[]{}, 23), "");
        if (TextUtils.isEmpty(storedKey)) {
            return StringConstants.decodedValue;
        }
        return storedKey;
    }

    /**
     * When no channel is stored, it asks AppInfo for a value and passes a fixed default for when
     * AppInfo has none.
     */
    public String getChannelCode() {
        String channel = Prefs.getString(StringDecoder.decode(new byte[]{}, 222), "");
        return TextUtils.isEmpty(channel) ? AppInfo.getStringOrDefault(StringDecryptor.decryptString(new byte[]{}, 225), StringDecryptor.decryptString(new byte[]{}, 128)) : channel;
    }

    public void saveInt(String key, int value) {
        Prefs.putInt(key, value);
    }

    /**
     * The read-modify-write is synchronized on this instance, so concurrent callers of this method
     * do not lose increments. An absent key counts as 0; for example, stored 3 with increment 2
     * writes and returns 5.
     */
    public synchronized int addToCounter(String key, int increment) {
        int current;
        current = Prefs.getInt(key, 0) + increment;
        Prefs.putInt(key, current);
        return current;
    }

    /**
     * Defaults to 1, not 0, when nothing is stored.
     */
    public int getLaunchCount() {
        return Prefs.getInt(StringDecryptor.decryptString(new byte[]{}, 238), 1);
    }

    /**
     * Defaults to 30 when nothing is stored.
     */
    public int getRetryInterval() {
        return Prefs.getInt(StringDecoder.decode(new byte[]{}, 56), 30);
    }

    /**
     * Null or empty params are not recorded. The whole eventLog is serialized again on every call.
     * Two calls with the same id in the same millisecond produce the same key, and the second
     * overwrites the first.
     */
    public void saveTimedEvent(String eventId, Map<String, Object> params) {
        try {
            if (params != null && params.size() > 0 && this.eventLog != null) {
                this.eventLog.put(eventId + System.currentTimeMillis(), params);
                Prefs.putString(StringDecryptor.decryptString(new byte[]{}, 141), new JSONObject(this.eventLog).toString());
            }
            Logger.i(StringDecryptor.decryptString(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 221) + eventId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts only the top level: nested objects stay as JSONObject or JSONArray values. On a
     * parse error it returns the entries read so far, which is an empty map if the constructor
     * failed.
     */
    public final HashMap<String, Object> parseJsonToMap(String jsonString) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, jsonObject.get(key));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Each stored value is turned back into text and parsed again. A value that is not a JSON
     * object gives an empty map, because parseJsonToMap catches its own failure. Entries are added
     * to eventLog and replace any entries that have the same key.
     */
    public void loadTimedEvents() {
        try {
            String timedEventsJson = Prefs.getString(StringDecryptor.decryptString(new byte[]{}, 154), "");
            if (!TextUtils.isEmpty(timedEventsJson)) {
                Logger.i(StringDecryptor.decryptString(new byte[]{}, 179), StringDecryptor.decryptString(new byte[]{}, 217) + timedEventsJson);
                JSONObject jsonObj = new JSONObject(timedEventsJson);
                Iterator<String> keys = jsonObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    HashMap<String, Object> eventData = parseJsonToMap(jsonObj.get(key).toString());
                    if (this.eventLog != null) {
                        this.eventLog.put(key, eventData);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.i(StringDecoder.decode(new byte[]{}, 41), StringDecryptor.decryptString(new byte[]{}, 75) + e);
        }
    }

    /**
     * Adds the stored values to cachedParams, and stored values replace any in-memory values that
     * have the same key.
     */
    public void loadCachedParams() {
        try {
            String cachedJson = Prefs.getString(StringDecryptor.decryptString(new byte[]{}, 117), "");
            if (!TextUtils.isEmpty(cachedJson)) {
                Logger.i(StringDecryptor.decryptString(new byte[]{}, 39), StringDecryptor.decryptString(new byte[]{}, 35) + cachedJson);
                JSONObject jsonObj = new JSONObject(cachedJson);
                Iterator<String> keys = jsonObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    this.cachedParams.put(key, jsonObj.get(key));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.i(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 51) + e);
        }
    }

    /**
     * Replaces all extras with newParams and saves them. Null or empty input leaves both memory
     * and storage unchanged.
     */
    public void updateCachedExtras(Map<String, Object> newParams) {
        try {
            if (newParams != null) {
                if (newParams.size() > 0) {
                    Logger.i(StringDecoder.decode(new byte[]{}, 55), StringDecryptor.decryptString(new byte[]{}, 28) + newParams);
                    if (this.cachedExtras != null) {
                        this.cachedExtras.clear();
                        this.cachedExtras.putAll(newParams);
                        saveCachedExtras();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.i(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 134) + e);
        }
    }

    /**
     * Merges the stored extras into cachedExtras. Existing keys that are not in the stored JSON
     * remain.
     */
    public void loadCachedExtras() {
        try {
            String extrasJson = Prefs.getString(StringDecryptor.decryptString(new byte[]{}, 174), "");
            if (!TextUtils.isEmpty(extrasJson)) {
                Logger.i(StringDecryptor.decryptString(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 193) + extrasJson);
                JSONObject jsonObj = new JSONObject(extrasJson);
                Iterator<String> keys = jsonObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    this.cachedExtras.put(key, jsonObj.get(key));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.i(StringDecoder.decode(new byte[]{}, 164), StringDecryptor.decryptString(new byte[]{}, 94) + e);
        }
    }

    /**
     * sinceUpload is the milliseconds between now and StatsReporter's last upload, clamped to 0
     * when the clock is behind that time. A duration of 0 means the session start is used to
     * compute the duration. Durations above 40 are capped at 40 and marked with a third entry.
     */
    public HashMap<String, Object> buildEventParams(String eventId, int duration) {
        HashMap<String, Object> params = new HashMap<>();
        int sinceUpload = (int) (TimeClock.getInstance().now().getTime() - StatsReporter.getInstance().lastUploadTime);
        if (sinceUpload < 0) {
            sinceUpload = 0;
        }
        params.put(StringDecoder.decode(new byte[]{}, 217), Integer.valueOf(sinceUpload));
        if (duration == 0) {
            // The cast applies to the millisecond difference before dividing, so the result is
            // whole seconds. For example, a start 95000 ms ago gives 95, which then takes the cap
            // branch.
            duration = (int) (TimeClock.getInstance().now().getTime() - SessionStart.getStartTime()) / 1000;
        }
        if (duration > 40) {
            params.put(StringDecoder.decode(new byte[]{}, 176), Integer.valueOf(40));
            params.put(StringDecoder.decode(new byte[]{}, 231), Integer.valueOf(40));
            params.put(StringDecryptor.decryptString(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 173));
        } else {
            params.put(StringDecryptor.decryptString(new byte[]{}, 49), Integer.valueOf(duration));
            params.put(StringDecoder.decode(new byte[]{}, 119), Integer.valueOf(duration));
        }
        return params;
    }

    /**
     * Each stored entry is inserted into the database. Its name comes from one field of the entry,
     * and String.valueOf gives "null" when that field is missing. The rest of the entry is stored
     * as JSON.
     */
    public void flushStoredEvents() {
        try {
            String storedEventsJson = Prefs.getString(StringDecryptor.decryptString(new byte[]{}, 236), "");
            if (!TextUtils.isEmpty(storedEventsJson)) {
                JSONObject jsonObj = new JSONObject(storedEventsJson);
                Iterator<String> keys = jsonObj.keys();
                while (keys.hasNext()) {
                    HashMap<String, Object> eventData = parseJsonToMap(jsonObj.get(keys.next()).toString());
                    DatabaseManager.getInstance().insert(String.valueOf(eventData.get(StringDecryptor.decryptString(new byte[]{}, 178))), new JSONObject(eventData).toString());
                }
                // The stored string is cleared only after every insert succeeds. If an insert
                // throws, the catch skips this line, so the entries stay stored and the next call
                // inserts all of them again.
                Prefs.putString(StringDecryptor.decryptString(new byte[]{}, 76), "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
