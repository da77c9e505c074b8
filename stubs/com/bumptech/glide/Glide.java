package com.bumptech.glide;

import android.content.Context;

// Stand-in for Glide (served only as an AAR that needs a chain of AndroidX AARs on the compile class path):
// only the calls the app makes, done with the Android framework and okhttp.
public class Glide {

    /**
     * Glide's own with() returns a lifecycle-bound RequestManager, not a builder.
     */
    public static RequestBuilder with(Context context) {
        return new RequestBuilder();
    }
}
