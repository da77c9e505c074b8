/*
 * Shows a single download-progress notification through one lazily created, process-wide instance.
 * Callers must call init with a Context before showNotification, otherwise showNotification
 * returns without doing anything. cancel removes the notification by its fixed id. The instance
 * keeps the manager, context, builder, channel and icon bitmap between calls, so each progress
 * update reuses the same builder and id and replaces the shown notification rather than adding
 * another.
 */
package com.vivo.mobilead.download;

import app.core.internal.strings.codec.ByteStringDecoder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.ex.smmfg.vivo.R;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.util.AssetsTool;

/**
 * Notification管理类
 */
public class AdNotificaitonManager {

    private static final String NOTIFICATION_SUSPEND_CHANNEL_ID = null;
    private static final String NOTIFICATION_COMMON_CHANNEL_ID = null;
    /**
     * The fixed id ties notify and cancel to the same single notification.
     */
    private static final int NOTIFICATION_ID = 11;
    private NotificationManager mNotificationManager;
    private Notification.Builder mBuilder;
    private String mIconUrl;
    private Bitmap mBitmap;
    private Context mContext;

    private NotificationChannel mNotificationChannel;
    private static volatile AdNotificaitonManager mInstance;

    private AdNotificaitonManager() {

    }

    /**
     * Uses double-checked locking on the class; the volatile field keeps other threads from seeing
     * a partly constructed instance.
     */
    public static AdNotificaitonManager from() {
        if (mInstance == null) {
            synchronized (AdNotificaitonManager.class) {
                if (mInstance == null) {
                    mInstance = new AdNotificaitonManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Does nothing before init, because the manager is still null.
     */
    public void cancel() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
    }

    public void init(Context context) {
        mNotificationManager = (NotificationManager) context
                .getSystemService(ByteStringDecoder.decode(new byte[]{}, 108));
        mContext = context;
    }

    public void showNotification(float downloadPercent, String iconUrl) {
        if (mNotificationManager == null || mContext == null) {
            return;
        }

        // Notification channels exist only from API 26, so the channel is created once and cached;
        // lights, vibration and sound are turned off so repeated progress updates stay silent.
        if (Build.VERSION.SDK_INT >= 26) {
            if(mNotificationChannel == null){
                String id = ByteStringDecoder.decode(new byte[]{}, 198);
                CharSequence name = ByteStringDecoder.decode(new byte[]{}, 103);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(id, name, importance);
                String description = ByteStringDecoder.decode(new byte[]{}, 17);
                channel.setDescription(description);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setSound(null, null);
                mNotificationChannel = channel;
                mNotificationManager.createNotificationChannel(mNotificationChannel);
            }
        }

        // The builder is created once and reused, so later calls change only the title, progress
        // and icon.
        if (mBuilder == null) {
            if (Build.VERSION.SDK_INT >= 26) {
                mBuilder = new Notification.Builder(mContext, ByteStringDecoder.decode(new byte[]{}, 5));
            } else {
                mBuilder = new Notification.Builder(mContext);
            }
            mBuilder.setAutoCancel(false).setOngoing(false)
                    .setSmallIcon(R.drawable.vivo_module_ad_download)
                    .setPriority(Notification.PRIORITY_DEFAULT);
        }

        // The bitmap is reloaded only when a non-empty url differs from the last one, so repeated
        // calls with the same url don't fetch it again.
        if (!TextUtils.isEmpty(iconUrl) && !iconUrl.equals(mIconUrl)) {
            mIconUrl = iconUrl;
            mBitmap = MaterialHelper.from().getBitmap(mIconUrl);
        }

        // With no bitmap, it retries the cached url and then falls back to an asset bitmap; the
        // large icon is set only on this path.
        if (mBitmap == null) {
            mBitmap = MaterialHelper.from().getBitmap(mIconUrl);
            if (mBitmap == null) {
                mBitmap = AssetsTool.getBitmap(mContext, ByteStringDecoder.decode(new byte[]{}, 81));
            }
            mBuilder.setLargeIcon(mBitmap);
        }

        if (mBuilder != null && mNotificationManager != null) {
            // The percent is truncated to an int, so 42.9 shows as 42 in the title and as progress
            // 42 of 100.
            mBuilder.setContentTitle(ByteStringDecoder.decode(new byte[]{}, 74) + (((int)downloadPercent) + ByteStringDecoder.decode(new byte[]{}, 1)));
            mBuilder.setProgress(100, ((int)downloadPercent), false);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }
}
