/*
 * Entry points for vivo identifiers. Each call returns false or null for a null context and
 * otherwise asks the shared IdentifierIdClient. OAID and its status are read without an app ID,
 * while VAID is read for the calling app's own package.
 */
package com.vivo.mobilead.id.vivo;

import android.content.Context;

/**
 * Description: <vivo设备标识的读取入口><br>
 */
public class IdentifierManager {

    public static boolean isSupported(Context context) {
        return context != null && IdentifierIdClient.of(context).isSupported();
    }

    public static String getOAID(Context context) {
        return context == null ? null : IdentifierIdClient.of(context).get(IdentifierIdClient.TYPE_OAID, null);
    }

    public static String getVAID(Context context) {
        return context == null ? null
                : IdentifierIdClient.of(context).get(IdentifierIdClient.TYPE_VAID, context.getPackageName());
    }

    public static String getOAIDStatus(Context context) {
        return context == null ? null : IdentifierIdClient.of(context).get(IdentifierIdClient.TYPE_OAID_STATUS, null);
    }
}
