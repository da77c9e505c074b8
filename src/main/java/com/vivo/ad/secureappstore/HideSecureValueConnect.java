/*
 * Makes a new random numeric value, saves it locally with the current time, and returns it at
 * once. In the background it sends the value to another app through a content-provider call.
 * transferToAppStore then parses the JSON reply and passes its reuse and timestamp-update
 * intervals to HideSpUtilFunction.setReuseTimeSecond. One shared executor runs the transfers one
 * at a time, in the order they were submitted.
 */
package com.vivo.ad.secureappstore;

import strings.runtime.decode.codec.impl.StringDecoder;
import strings.runtime.decode.codec.impl.ByteStringDecoder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连接
 */
public class HideSecureValueConnect {

    private static ExecutorService sExecutorService;
    private static final String METHOD = null;

    private static final String UPDATE_VALUE_URI = null;

    private static final String INPUT_VALUE = null;
    private static final String OUTPUT_CODE = null;
    private static final String OUTPUT_MESSAGE = null;
    private static final String RESULT_JSON = null;
    private static final String TTL_SECOND = null;
    private static final String UPDATE_TIMESTAMP_LIMIT = null;
    private static final String TAG = null;

    public static String generateAndTransferToAppStore(final Context context, final HideSpUtilFunction spUtil, long curTime) {
        // The value is the decimal text of the absolute value of one SecureRandom int.
        String ret = Integer.toString(Math.abs(new SecureRandom().nextInt()));
        // The value is saved before the transfer starts, so a later generate call inside the reuse
        // window gets it back even if the transfer is still running or fails.
        spUtil.saveSecureValueAndUpdateTimestamp(ret, curTime);
        if (sExecutorService == null) {
            // Created lazily on first use. Core size 0 plus an unbounded queue means at most one
            // worker thread, so transfers run serially. That thread exits after 3 idle seconds.
            sExecutorService = new ThreadPoolExecutor(0, 1, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }

        final String newValue = ret;
        sExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                transferToAppStore(context, newValue, spUtil);
            }
        });
        return ret;
    }

    private static void transferToAppStore(Context context, String value, HideSpUtilFunction spUtil) {
        boolean secureSuc = true;
        try {
            // Calls the provider synchronously on the executor thread, passing the value in a
            // Bundle and a method name with a null arg.
            Uri uri = Uri.parse(ByteStringDecoder.decode(new byte[]{}, 176));
            Bundle param = new Bundle();
            param.putString(StringDecoder.decode(new byte[]{}, 26), value);
            Bundle bundle = context.getContentResolver().call(uri, ByteStringDecoder.decode(new byte[]{}, 42), null, param);
            // A null bundle or an empty result string counts as a failed transfer. An exception
            // from the call itself is caught at the outer catch and is also a failure.
            if (bundle != null) {
                String resultStr = bundle.getString(ByteStringDecoder.decode(new byte[]{}, 89));
                HideVlog.i(ByteStringDecoder.decode(new byte[]{}, 169), ByteStringDecoder.decode(new byte[]{}, 211) + resultStr);
                if (!TextUtils.isEmpty(resultStr)) {
                    try {
                        // 从应用商店获取的返回
                        JSONObject resultJson = new JSONObject(resultStr);
                        int outputCode = resultJson.optInt(ByteStringDecoder.decode(new byte[]{}, 27));
                        String outputMsg = resultJson.optString(ByteStringDecoder.decode(new byte[]{}, 249));

                        // 应用商店生成的key的重用时间 seconds
                        long ttlSecond = resultJson.optLong(StringDecoder.decode(new byte[]{}, 254), -1);

                        // 应用商店更新上次使用时间戳的限制 seconds
                        long updateTimestampLimit = resultJson.optLong(ByteStringDecoder.decode(new byte[]{}, 19), -1);

                        spUtil.setReuseTimeSecond(ttlSecond, updateTimestampLimit);

                        HideVlog.i(ByteStringDecoder.decode(new byte[]{}, 121), ByteStringDecoder.decode(new byte[]{}, 61) + outputCode + ByteStringDecoder.decode(new byte[]{}, 117) + outputMsg + StringDecoder.decode(new byte[]{}, 56) + ttlSecond + StringDecoder.decode(new byte[]{}, 82) + updateTimestampLimit);
                    } catch (JSONException e) {
                        // A reply did arrive, so a parse error is only logged and secureSuc stays
                        // true.
                        HideVlog.e(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 100), e);
                    } catch (Exception e) {
                        // 已收到应用商店的返回，处理失败时只记录日志
                        HideVlog.e(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 18), e);
                    }
                } else {
                    secureSuc = false;
                }
            } else {
                secureSuc = false;
            }
        } catch (Exception e) {
            secureSuc = false;
            HideVlog.e(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 18), e);
        }
        // A failed transfer is only logged. The value stays saved locally and is not retried here,
        // so it can be served until the reuse window ends.
        if (!secureSuc) {
            HideVlog.i(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 238));
        }
    }
}
