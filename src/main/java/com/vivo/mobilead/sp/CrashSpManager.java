/*
 * Lazily builds one shared wrapper around a private SharedPreferences store, opened from the
 * context that VivoAdHelper supplies, and offers string reads and writes on it. If no context
 * exists when the instance is first built, the store stays null and every method does nothing,
 * with reads returning an empty string. The instance is never rebuilt, so the context must be
 * ready before the first getInstance call.
 */
package com.vivo.mobilead.sp;

import codec.codec.codec.text.text.ByteStringDecoder;
import codec.codec.codec.text.text.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;

public class CrashSpManager {

    private SharedPreferences crashSp;
    private final static String SPNAME = null;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private volatile static CrashSpManager instance;


    private CrashSpManager() {
        if (VivoAdHelper.from().getContext() != null) crashSp = VivoAdHelper.from().getContext().getSharedPreferences(ByteStringDecoder.decode(new byte[]{}, 232), Context.MODE_PRIVATE);
    }


    public static CrashSpManager getInstance() {
        if (instance == null) {
            synchronized (CrashSpManager.class) {
                if (instance == null) instance = new CrashSpManager();
            }
        }
        return instance;
    }

    public void deleteErrorInfo() {
        if (crashSp == null) return;
        // Writes only when the stored value is non-empty, which avoids a needless disk write.
        if (!TextUtils.isEmpty(crashSp.getString(ByteStringDecoder.decode(new byte[]{}, 163), ""))) {
            crashSp.edit().putString(StringDecoder.decode(new byte[]{}, 145), "").commit();
        }
    }

    public String getValue(String key) {
        if (crashSp == null) return "";
        return crashSp.getString(key, "");
    }

    public void putSp(String key, String value) {
        if (crashSp == null) return;
        // commit writes synchronously, so the value is on disk before putSp returns.
        crashSp.edit().putString(key, value).commit();
    }
}
