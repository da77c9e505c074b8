package com.vivo.advv.vaf.framework;

import android.content.Context;

import com.vivo.advv.vaf.virtualview.event.EventManager;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

/**
 * Stand-in for the virtual-view library's context: the Android context views are built with, the string table
 * of attribute names and the event manager that hands view events to their processors.
 */
public class VafContext {

    private final Context mContext;
    private final StringLoader mStringLoader = new StringLoader();
    private final EventManager mEventManager = new EventManager();

    public VafContext(Context context) {
        mContext = context;
    }

    public Context forViewConstruction() {
        return mContext;
    }

    public StringLoader getStringLoader() {
        return mStringLoader;
    }

    public EventManager getEventManager() {
        return mEventManager;
    }
}
