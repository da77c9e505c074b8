/*
 * Decides which secure value a caller should use. The stored value is reused while it is within
 * the reuse window; otherwise HideSecureValueConnect creates, saves and sends a new one. The
 * last-use timestamp is rewritten only after the update-limit interval has passed, which keeps
 * preference writes rare.
 */
package com.vivo.ad.secureappstore;

import strings.runtime.decode.codec.impl.StringDecoder;
import strings.runtime.decode.codec.impl.ByteStringDecoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * <p>
 * 1.每次请求先从本地获取secure, 如果本地无或者过期的话，请求应用商店。如果有，判断是否需要更新上次调用时间
 */
public class HideSecureValueManager {

    private static final String TAG = null;

    public static void enableDebug() {
        // Turns on logging for the whole process. This class offers no call to turn it back off.
        HideVlog.DEBUG = true;
    }

    /**
     * Static synchronized, so concurrent callers take turns and cannot both see an expired value
     * and each generate a new one.
     */
    public static synchronized String generate(Context context, SharedPreferences sharedPreferences) {
        HideSpUtilFunction spUtil = HideSpUtilFunction.newInstance(context, sharedPreferences);
        long curTime = System.currentTimeMillis();

        String secureValue = spUtil.getLastSecureValue();
        long lastUseTimestamp = spUtil.getLastUseTimestamp();
        // abs keeps the offset positive if the clock moved backwards. With the defaults (reuse
        // 28800 s, limit 14400 s): a value last used 5 h ago has offset 18000, is reused, and its
        // timestamp is refreshed. At 3 h it is reused with no write. At 9 h a new value is
        // generated. A stored timestamp of 0 always gives a huge offset.
        long useOffset = Math.abs(curTime - lastUseTimestamp) / 1000L;
        if (!TextUtils.isEmpty(secureValue) && useOffset <= spUtil.getConfigReuseTime()) {
            if(useOffset > spUtil.getConfigUpdateLastUseTimestampLimit()) {
                // 距离上次调用时间大于时间戳更新限制，则更新时间戳
                spUtil.updateLastUseTimestamp(curTime);
                if (HideVlog.DEBUG) {
                    HideVlog.i(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 172) + secureValue + StringDecoder.decode(new byte[]{}, 238) + lastUseTimestamp + ByteStringDecoder.decode(new byte[]{}, 207) + spUtil.getConfigUpdateLastUseTimestampLimit());
                }
                return secureValue;
            } else {
                if (HideVlog.DEBUG) {
                    HideVlog.i(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 208) + secureValue + ByteStringDecoder.decode(new byte[]{}, 197) + lastUseTimestamp + ByteStringDecoder.decode(new byte[]{}, 137) + spUtil.getConfigUpdateLastUseTimestampLimit());
                }
                return secureValue;
            }
        }

        // 向应用商店生成
        String ret = HideSecureValueConnect.generateAndTransferToAppStore(context, spUtil, curTime);

        if (HideVlog.DEBUG) {
            HideVlog.i(ByteStringDecoder.decode(new byte[]{}, 142), ByteStringDecoder.decode(new byte[]{}, 27) + ret + StringDecoder.decode(new byte[]{}, 140) + lastUseTimestamp + ByteStringDecoder.decode(new byte[]{}, 58) + spUtil.getConfigReuseTime());
        }
        // By now ret is already stored with curTime, though the transfer may still be running.
        return ret;
    }
}
