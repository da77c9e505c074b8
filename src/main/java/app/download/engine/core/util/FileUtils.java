/*
 * Stores a file path under a URL key in the Prefs2 store named by name.
 */
package app.download.engine.core.util;

import sdk.core.base.event.storage.Prefs2;

/**
 * Description: <记录下载地址对应的本地文件><br>
 */
public class FileUtils {

    public static void savePath(String name, String url, String filePath) {
        Prefs2.putString(name, url, filePath);
    }
}
