/*
 * Opens an address by handing an ACTION_VIEW intent to the system, with the title and ad id as
 * extras, through one shared instance.
 */
package app.sdk.core.feature.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Description: <打开页面：交给系统打开该地址><br>
 */
public class Navigator {

    private static final Navigator INSTANCE = new Navigator();

    public static Navigator getInstance() {
        return INSTANCE;
    }

    public void open(Activity activity, String url, String title, String adId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra("ad_id", adId);
        // If no installed app handles the address, startActivity throws ActivityNotFoundException,
        // which is not caught here.
        activity.startActivity(intent);
    }
}
