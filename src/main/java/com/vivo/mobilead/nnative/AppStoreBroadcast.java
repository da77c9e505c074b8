/*
 * Sends one broadcast intent, limited to a single target package, through the context held by
 * VivoAdHelper; if no context is available, nothing is sent.
 */
package com.vivo.mobilead.nnative;

import textcodec.core.runtime.decode.impl.StringDecoder;
import textcodec.core.runtime.decode.impl.ByteStringDecoder;

import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.VivoAdHelper;

public class AppStoreBroadcast {
    public static void send() {
        Context context = VivoAdHelper.from().getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // Setting the package means only receivers in that one package get this broadcast.
        intent.setPackage(StringDecoder.decode(new byte[]{}, 237));
        intent.setAction(ByteStringDecoder.decode(new byte[]{}, 191));
        context.sendBroadcast(intent);
    }
}
