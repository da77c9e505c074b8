/*
 * Asks the system media scanner to index one file by its absolute path, with no MIME type and no
 * completion callback.
 */
package app.download.engine.core.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Description: <让系统媒体库扫描下载好的文件><br>
 */
public class FileScanner {

    public static void scan(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
