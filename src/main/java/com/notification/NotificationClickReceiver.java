/*
 * Brings the app to the front when a download notification is tapped, by starting the package's
 * launcher intent.
 */
package com.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Description: <点击下载通知：回到应用><br>
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher intent is null when the package has no launcher activity; the tap is then
        // ignored.
        if (launch != null) {
            // A receiver's context is not an Activity, so starting an activity from it needs a new
            // task.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
