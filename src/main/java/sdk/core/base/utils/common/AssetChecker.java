/*
 * Tests whether a named file exists in the app's assets by trying to open it.
 */
package sdk.core.base.utils.common;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Description: <判断 assets 中是否有该文件><br>
 */
public class AssetChecker {

    public static boolean exists(String fileName, Context context) {
        // The try-with-resources closes the opened stream before true is returned, so each check
        // leaves no stream open.
        try (InputStream ignored = context.getAssets().open(fileName)) {
            return true;
        } catch (IOException e) {
            // Any IOException, including a missing file, is reported as false.
            return false;
        }
    }
}
