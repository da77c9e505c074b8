/*
 * Reads a value from the application's manifest meta-data and returns it as a String, or null when
 * the key is absent or the package lookup fails.
 */
package sdk.core.base.event.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Description: <读取 AndroidManifest 中 application 的 meta-data><br>
 */
public class MetaDataReader {

    public static String readMetaData(Context context, String key) {
        try {
            // GET_META_DATA is required; without it, metaData comes back null.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // Non-string values such as integers or booleans pass through String.valueOf, so
                // an integer 42 becomes "42".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
