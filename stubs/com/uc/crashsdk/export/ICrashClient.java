// Stand-in for the crash SDK's client interface: the calls the crash SDK makes to the app.
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {

    String onGetCallbackInfo(String category, boolean isJavaCrash);

    void onAddCrashStats(String processName, int key, int count);

    void onCrashRestarting(boolean isJavaCrash);

    void onClientProcessLogGenerated(String processName, File logFile, String logType);

    void onLogGenerated(File logFile, String logType);

    File onBeforeUploadLog(File logFile);
}
