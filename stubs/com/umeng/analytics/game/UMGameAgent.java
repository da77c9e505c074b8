// Stand-in for the analytics SDK's game module (a service, not rebuilt): it records that it was initialised.
package com.umeng.analytics.game;

import android.content.Context;

public final class UMGameAgent {

    public static Context initContext;

    public static void init(Context context) {
        initContext = context;
    }
}
