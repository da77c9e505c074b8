/*
 * Wraps one SharedPreferences and stores four things: the current secure value, its last-use time,
 * and the reuse and timestamp-update intervals the app store may send. When no interval is stored,
 * the defaults are 8 h reuse and 4 h update limit. HideSecureValueManager reads these values to
 * decide whether to reuse a value, and HideSecureValueConnect writes the value and the intervals.
 * Every write uses apply(), which updates memory at once and writes to disk later.
 */
package com.vivo.ad.secureappstore;

import strings.runtime.decode.codec.impl.StringDecoder;
import strings.runtime.decode.codec.impl.ByteStringDecoder;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

/**
 * <p>
 * SharedPreferences的封装
 */
public class HideSpUtilFunction {

    @NonNull
    private SharedPreferences mSharedPreferences;

    private HideSpUtilFunction(@NonNull SharedPreferences mSharedPreferences) {
        this.mSharedPreferences = mSharedPreferences;
    }

    private SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    // 默认密钥重用时间8小时
    private static final long DEFAULT_REUSE_TIME_SECOND = 8 * 60 * 60;
    // 默认更新时间戳限制为4小时
    private static final long DEFAULT_UPDATE_TIME_LIMIT_SECOND = 4 * 60 * 60;

    private static final String REUSE_TIME_SECOND = null;
    private static final String UPDATE_TIME_LIMIT_SECOND = null;
    private static final String LAST_SECURE_VALUE = null;
    private static final String LAST_USE_TIMESTAMP = null;
    private static final String SP_KEY_PRE = null;

    /**
     * Get instance of {@link HideSpUtilFunction} with given SharedPreferences
     *
     * @return instance of {@link HideSpUtilFunction}
     */
    public static HideSpUtilFunction newInstance(Context context, @Nullable SharedPreferences sharedPreferences) {
        SharedPreferences sp;
        // A null argument falls back to the shared default file, so callers that pass nothing all
        // share one store.
        if (sharedPreferences != null) {
            sp = sharedPreferences;
        } else {
            sp = HideSpUtilDefault.getDefaultSharedPreferences(context);
        }
        return new HideSpUtilFunction(sp);
    }

    /**
     * 获取应用商店配置的key重用时间,
     *
     * @return 密钥重用时间 seconds
     */
    public long getConfigReuseTime() {
        return getSharedPreferences().getLong(StringDecoder.decode(new byte[]{}, 107), DEFAULT_REUSE_TIME_SECOND);
    }

    /**
     * 获取应用商店配置的更新最新使用时间戳限制,
     *
     * @return 更新最新使用时间戳限制 seconds
     */
    public long getConfigUpdateLastUseTimestampLimit() {
        return getSharedPreferences().getLong(StringDecoder.decode(new byte[]{}, 94), DEFAULT_UPDATE_TIME_LIMIT_SECOND);
    }

    /**
     * 获取上次生成的secure value
     *
     * @return 上次生成的secure
     */
    @Nullable
    public String getLastSecureValue() {
        return getSharedPreferences().getString(ByteStringDecoder.decode(new byte[]{}, 132), null);
    }

    /**
     * 获取上次使用的时间戳
     *
     * @return 上次使用的时间戳
     */
    public long getLastUseTimestamp() {
        // 0 means no time has been stored, which makes the manager's offset large enough to force
        // a new value.
        return getSharedPreferences().getLong(StringDecoder.decode(new byte[]{}, 11), 0L);
    }

    /**
     * 保存新得到的secure value，并保存生成的时间
     */
    public void saveSecureValueAndUpdateTimestamp(String secure, long preTimestamp) {
        // The value and its timestamp go through one editor and one apply, so they are stored
        // together.
        getSharedPreferences().edit()
                .putString(ByteStringDecoder.decode(new byte[]{}, 163), secure)
                .putLong(StringDecoder.decode(new byte[]{}, 34), preTimestamp)
                .apply();
    }

    /**
     * 更新上次调用的时间戳
     */
    public void updateLastUseTimestamp(long timestamp) {
        getSharedPreferences().edit()
                .putLong(ByteStringDecoder.decode(new byte[]{}, 7), timestamp)
                .apply();
    }

    /**
     * 得到应用商店返回的临时更新时间，如果-1表示没得到
     */
    public void setReuseTimeSecond(long ttlSecond, long updateLimitSecond) {
        // Each interval is written only if it is positive, so -1 (not sent), zero or negative
        // values never overwrite a stored setting. For example, ttl 3600 with limit -1 stores
        // reuse time 3600 and keeps the existing limit, which is 14400 by default.
        if (ttlSecond <= 0 && updateLimitSecond <= 0) {
            return;
        }

        SharedPreferences.Editor edit = getSharedPreferences().edit();
        if (ttlSecond > 0) {
            edit.putLong(ByteStringDecoder.decode(new byte[]{}, 184), ttlSecond);
        }
        if (updateLimitSecond > 0) {
            edit.putLong(ByteStringDecoder.decode(new byte[]{}, 155), updateLimitSecond);
        }
        edit.apply();
    }
}
