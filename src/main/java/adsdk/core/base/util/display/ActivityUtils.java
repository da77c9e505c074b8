/*
 * Reports landscape only when the Activity's current configuration says ORIENTATION_LANDSCAPE;
 * portrait and undefined orientations both give false.
 */
package adsdk.core.base.util.display;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Description: <Activity的横竖屏><br>
 */
public class ActivityUtils {

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
