/*
 * Wraps SharedPreferences files, one per name, taken from the application context held by
 * ActivityHolder. Its typed getters fall back to a default, and its setters write asynchronously.
 * Every call looks the file up again through sp, so ActivityHolder.init must run first; otherwise
 * getContext returns null and the lookup throws NullPointerException.
 */
package sdk.core.base.event.storage;

import android.content.Context;
import android.content.SharedPreferences;

import sdk.core.base.lifecycle.ActivityHolder;

/**
 * Description: <按文件名分开的键值存储（SharedPreferences）><br>
 */
public class Prefs2 {

    public static SharedPreferences sp(String name) {
        // MODE_PRIVATE keeps the file to this app, and the platform caches the instance per name,
        // so repeated lookups are cheap.
        return ActivityHolder.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String name, String key) {
        // A missing key yields false.
        return getBoolean(name, key, false);
    }

    public static boolean getBoolean(String name, String key, boolean def) {
        // Throws ClassCastException if the key holds a value of another type.
        return sp(name).getBoolean(key, def);
    }

    public static int getInt(String name, String key, int def) {
        return sp(name).getInt(key, def);
    }

    public static long getLong(String name, String key, long def) {
        return sp(name).getLong(key, def);
    }

    public static String getString(String name, String key, String def) {
        // def is returned only when the key is absent; a stored value is returned even when it is
        // null.
        return sp(name).getString(key, def);
    }

    public static void putBoolean(String name, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the new value, but a crash before the write can lose it.
        sp(name).edit().putBoolean(key, value).apply();
    }

    public static void putInt(String name, String key, int value) {
        sp(name).edit().putInt(key, value).apply();
    }

    public static void putLong(String name, String key, long value) {
        sp(name).edit().putLong(key, value).apply();
    }

    public static void putString(String name, String key, String value) {
        sp(name).edit().putString(key, value).apply();
    }
}
