/*
 * Process-wide holder for the Application: attach stores it, and both getters return that same
 * object, typed as Application or as Context. Before attach is called, both getters return null.
 */
package sdk.platform.core.runtime.env;

import android.app.Application;
import android.content.Context;

/**
 * Description: <运行环境：保存 Application><br>
 */
public class AppEnvironment {

    private static final AppEnvironment INSTANCE = new AppEnvironment();
    private Application application;

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    /**
     * A later attach replaces the earlier value for every caller.
     */
    public void attach(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }
}
