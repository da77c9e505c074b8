/*
 * Holds one app-store status update, a status code plus the callback id it belongs to. It is built
 * either directly or from the extras of a broadcast Intent.
 */
package com.vivo.mobilead.util.appstore;

import encoded.encoded.encoded.decoder.decoder.StringDecoder;

import android.content.Intent;

public class AppStoreNotifyData {
    public String statusCallbackID;
    public int status;

    public int getStatus() {
        return status;
    }

    public String getStatusCallbackID() {
        return statusCallbackID;
    }

    public AppStoreNotifyData(int status, String statusCallbackID) {
        this.status = status;
        this.statusCallbackID = statusCallbackID;
    }

    public AppStoreNotifyData(Intent intent) {
        if (intent != null) {
            // A missing extra leaves status 0 and a null id, and a null intent leaves both fields
            // at those same defaults.
            status = intent.getIntExtra(StringDecoder.decode(new byte[0],
                    153), 0);
            statusCallbackID = intent.getStringExtra(StringDecoder.decode(new byte[0],
                    55));
        }
    }
}
