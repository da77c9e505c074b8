// Stand-in for the account/payment SDK's entry point (a sign-in service, not rebuilt): it keeps the account
// callback it is given and signs no one in by itself; it makes no key and passes no check.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

public final class VivoUnionSDK {

    /** The callback the game registered; a sign-in would answer through it. */
    public static VivoAccountCallback accountCallback;

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void onPrivacyAgreed(Context context) {
    }
}
