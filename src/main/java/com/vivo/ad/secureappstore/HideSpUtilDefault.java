/*
 * Lazily creates one process-wide private SharedPreferences file, used whenever the caller
 * supplies no preferences of its own.
 */
package com.vivo.ad.secureappstore;

import strings.runtime.decode.codec.impl.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;

public class HideSpUtilDefault {
    private static final String DEFAULT_NAME = null;

    private static volatile SharedPreferences mSharedPreferences;

    /**
     * Get default {@link SharedPreferences}
     */
    @NonNull
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        // Double-checked locking on a volatile field. The context is only used on the first call;
        // later calls return the same instance whatever context they pass.
        if (mSharedPreferences == null) {
            synchronized (HideSpUtilDefault.class) {
                if (mSharedPreferences == null) {
                    mSharedPreferences = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 55), Context.MODE_PRIVATE);
                }
            }
        }
        return mSharedPreferences;
    }
}
