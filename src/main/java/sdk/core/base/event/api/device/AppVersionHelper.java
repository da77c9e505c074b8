/*
 * Reads the app's version code and name from PackageManager, caches both in static fields, and
 * saves or compares them through Prefs2. getVersionCode is the only code that fills versionName,
 * so saveVersionInfo and isVersionChanged call it before they read that field. isVersionChanged
 * returns true unless two stored flags are set and the stored code and name both equal the current
 * ones.
 */
package sdk.core.base.event.api.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.text.crypto.StringDecoder;
import app.text.crypto.StringDecryptor;
import sdk.core.base.event.storage.Prefs2;

public class AppVersionHelper {

    /**
     * A value of -1 means the code is not read yet or the lookup failed, so the next
     * getVersionCode call tries the lookup again.
     */
    public static long versionCode = -1;
    public static String versionName = "";

    public static long getVersionCode(Context context) {
        if (versionCode == -1) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                // getLongVersionCode exists only from API 28. Older releases have just the int
                // versionCode field, which is widened to long.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = packageInfo.getLongVersionCode();
                }else {
                    versionCode = packageInfo.versionCode;
                }
                versionName = packageInfo.versionName;
            }catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = -1;
            }
        }
        return versionCode;
    }

    public static void saveVersionInfo(Context context) {
        long versionCode = getVersionCode(context);
        Prefs2.putLong(StringDecryptor.decryptString(new byte[]{}, 180), "", versionCode);
        Prefs2.putString(StringDecryptor.decryptString(new byte[]{}, 158), "", AppVersionHelper.versionName);
    }

    public static boolean isVersionChanged(Context context) {
        boolean invalid = true;
        boolean hasSaved = Prefs2.getBoolean(StringDecryptor.decryptString(new byte[]{}, 136), "");
        if (hasSaved && Prefs2.getBoolean(StringDecoder.decode(new byte[]{}, 251), "")) {
            // This call also fills the static versionName compared below. For example, current 12
            // and "1.2" against stored 12 and "1.2" gives false, and any difference gives true.
            long currentVersionCode = getVersionCode(context);
            long versionCode = Prefs2.getLong(StringDecryptor.decryptString(new byte[]{}, 222), "", -1);
            String versionName = Prefs2.getString(StringDecryptor.decryptString(new byte[]{}, 158), "", "");

            if(currentVersionCode == versionCode && AppVersionHelper.versionName.equals(versionName)) {
                invalid = false;
            }
        }
        return invalid;
    }

}
