/*
 * Reads one integer from the remote config's extra-data JSON and logs the raw text and the result.
 * It returns 0 when there is no RemoteConfig, the extra data is empty, or the JSON cannot be
 * parsed.
 */
package app.sdk.ads.nativead.config;

import android.text.TextUtils;

import app.remoteconfig2.RemoteConfig;
import app.text.crypto.StringDecryptor;
import app.text.crypto.StringDecoder;
import app.sdk.core.runtime.context.ActivityHolder;
import app.sdk.core.util.log.Logger;

import org.json.JSONObject;

public class ConfigReader {

    public static int readConfigInt() {
        int configInt = 0;
        RemoteConfig remoteConfig = ActivityHolder.getInstance().getRemoteConfig();
        if (remoteConfig != null) {
            String extraData = remoteConfig.getExtraData();
            Logger.log(StringDecoder.decryptString(new byte[]{}, 37), StringDecoder.decryptString(new byte[]{}, 124) + extraData);
            if (!TextUtils.isEmpty(extraData)) {
                try {
                    JSONObject jsonObject = new JSONObject(extraData);
                    // optInt gives 0 for a missing or non-numeric key and converts a numeric
                    // string, so "12" becomes 12.
                    configInt = jsonObject.optInt(StringDecoder.decryptString(new byte[]{}, 70));
                    Logger.log(StringDecoder.decryptString(new byte[]{}, 9), StringDecryptor.decryptString(new byte[]{}, 85) + configInt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return configInt;
    }
}
