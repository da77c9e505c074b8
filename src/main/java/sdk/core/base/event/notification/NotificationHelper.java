/*
 * Posts and updates download-style notifications, each keyed by a caller's tag that hashId turns
 * into the notification id, channel id and PendingIntent request code. show builds either a custom
 * RemoteViews notification (type 2) or a standard one and keeps it as the single shared builder.
 * updateProgress and notifyDownloadComplete then change that builder and repost it under the tag's
 * id, so show must come first. tagToId keeps the id for each tag and fileMap the finished file,
 * which getFile reads and cancelByTag clears. The singleton keeps the first Context it receives.
 */
package sdk.core.base.event.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.text.crypto.StringDecoder;
import app.text.crypto.StringDecryptor;

import com.ex.smmfg.vivo.R;
import com.notification.NotificationClickReceiver;

import java.io.File;
import java.util.HashMap;

public class NotificationHelper {

    public NotificationManager notificationManager;
    /**
     * Only the most recently built notification is kept, so updates for any tag repost this one
     * builder.
     */
    public NotificationCompat.Builder builder;
    public Notification notification;
    /**
     * Maps a tag to its notification id, stored as a decimal string and read back with
     * Integer.parseInt.
     */
    public HashMap<String, String> tagToId;
    /**
     * Only buildProgressNotification sets this, and nothing shown resets it. Once it is non-null,
     * updateProgress and notifyDownloadComplete take the custom-view branch.
     */
    public RemoteViews remoteView;
    public static NotificationHelper instance;
    public Context context;
    public int iconRes;

    /**
     * Maps a tag to the file passed to notifyDownloadComplete. An entry stays until cancelByTag
     * removes it.
     */
    public HashMap<String, File> fileMap;

    public NotificationHelper(Context context) {
        iconRes = R.drawable.zhe;

        // The cast requires the named system service to be a NotificationManager, and every
        // posting method here depends on it.
        notificationManager = (NotificationManager) context.getSystemService(StringDecryptor.decryptString(new byte[]{}, 205));
        this.context = context;
        tagToId = new HashMap<>();
        fileMap = new HashMap<>();
    }

    public static NotificationHelper getInstance(Context context) {
        // Creates the instance lazily without locking. Later calls ignore their Context argument.
        if(instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public void updateProgress(int progress, String tag) {
        // Nothing can be updated until show has created a builder.
        if(notificationManager == null ||  builder == null) {
            return;
        }
        // The custom view shows the bar, hides the content text and sets the bar out of 100. The
        // standard view shows, for example, progress 40 as text "40" plus a suffix with a 40/100
        // bar, and 100 or more swaps in a completion text.
        if (remoteView != null) {
            remoteView.setViewVisibility(R.id.zo_, View.VISIBLE);
            remoteView.setViewVisibility(R.id.mtq, View.GONE);
            remoteView.setProgressBar(R.id.zo_, 100, progress, false);
        } else {
            builder.setContentText(progress + StringDecoder.decode(new byte[]{}, 58));
            builder.setProgress(100, progress, false);
            if (progress >=  100) {
                builder.setContentText(StringDecoder.decode(new byte[]{}, 85));
            }
        }
        // If show recorded no id for this tag, the change stays in the builder and nothing is
        // posted.
        String id = tagToId.get(tag);
        if (!TextUtils.isEmpty(id)) {
            notificationManager.notify(Integer.parseInt(id), builder.build());
        }
    }

    public void show(String title, String content, String tag, int progress, int type) {
        // A null or empty tag posts nothing, because the tag is the only source of the id.
        if(TextUtils.isEmpty(tag))
            return;
        int id = hashId(tag);
        tagToId.put(tag, id + "");

        // 2：自定义视图；3：沿用当前的 builder
        if(type == 2) {
            builder = buildProgressNotification(context, id, title, content, tag, iconRes, progress);
        }else if(type != 3) {
            builder = buildNotification(context, id, title, content, tag, iconRes, progress);
        }
        // Type 3 reuses the existing builder unchanged, so an earlier show must have built one.
        // The progress argument only reaches the click intent's extras, not the displayed bar.
        notification = builder.build();
        // Cancelling first removes any notification already shown under this id before the new one
        // is posted.
        this.cancel(id);
        notificationManager.notify(id, notification);
    }

    /**
     * hashcode通过hash获取
     */
    public final int hashId(String key) {
        // hashBytes always stays below 2^28, so the mask and cast give a non-negative int.
        // Different tags can hash to the same id and then share one notification.
        return (int) (hashBytes(key.getBytes()) & 0x00000000ffffffffL);
    }

    public long hashBytes(byte[] bs) {
        long hash = 0;
        for (byte b : bs) {
            // Each byte shifts the hash four bits left and adds the byte's unsigned value. For
            // example, "ab" gives 97, then 97*16+98 = 1650.
            hash = (hash << 4) + (b & 255);
            // The int literal 0xf0000000 is negative, so it widens to a long mask covering bit 28
            // and up. Those bits are folded into bits 4 to 11 and then cleared, which keeps the
            // hash under 2^28.
            long overflow = hash & 0xf0000000;
            if (overflow != 0) {
                hash ^= overflow >> 24;
                hash ^= overflow;
            }
        }
        return hash;
    }

    public final NotificationCompat.Builder buildProgressNotification(Context context, int id, String title, String content,
                                                                String url, int iconRes, int progress){
        // Kept in the field so that later progress and completion calls change this same view.
        remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        remoteView.setImageViewResource(R.id.y_x, iconRes);//int类型，设置资源
        remoteView.setTextViewText(R.id.der, title);
        remoteView.setTextViewText(R.id.mtq,content);

        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.setAction(StringDecoder.decode(new byte[]{}, 106));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 202), progress);
        intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 165), id);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 115), url);
        // Using the id as the request code gives each tag its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras when the same tag is shown again.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Channels exist from Android O. One silent, minimum-importance channel is created per id
        // and named after the title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(id), title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(content);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }
        // The channel id matches the channel created above. Ongoing keeps the user from swiping
        // the notification away.
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(iconRes)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(id))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteView)
                .setContent(remoteView)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);

        return notifyBuilder;
    }

    /**
     * 通知下载完成
     */
    public void notifyDownloadComplete(File file, String tag) {
        // As with updateProgress, this does nothing until show has created a builder.
        if (notificationManager == null || builder == null) {
            return;
        }

        // The custom view hides the bar, shows the content text and sets a completion title. The
        // standard view gets a completion text and a full bar.
        if (remoteView != null) {
            remoteView.setViewVisibility(R.id.zo_, View.GONE);
            remoteView.setTextViewText(R.id.der, StringDecoder.decode(new byte[]{}, 181));
            remoteView.setViewVisibility(R.id.mtq, View.VISIBLE);
            remoteView.setProgressBar(R.id.zo_, 100, 100, false);
        } else {
            builder.setContentText(StringDecryptor.decryptString(new byte[]{}, 206));
            builder.setProgress(100, 100, false);
        }
        // This fallback id is used only when the tag has no recorded id.
        String id = StringDecoder.decode(new byte[]{}, 212);
        if (tagToId != null) {
            if (!TextUtils.isEmpty(tag)) {
                if (tagToId.containsKey(tag)) {
                    id = tagToId.get(tag);
                }
            }
        }
        if (!TextUtils.isEmpty(id)) {
            notificationManager.notify(Integer.parseInt(id), builder.build());
        }

        // The file is stored even if no notification was reposted, so getFile can return it for
        // this tag.
        fileMap.put(tag, file);

    }

    public final NotificationCompat.Builder buildNotification(Context context, int id, String title, String content,
                                             String url, int iconRes, int progress){
        // Uses the same intent and channel setup as buildProgressNotification, with a different
        // action and extra keys and no custom view. setOnlyAlertOnce stops later reposts from
        // alerting again.
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.setAction(StringDecryptor.decryptString(new byte[]{}, 42));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 107), progress);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 170), id);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 175), url);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(id), title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(content);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(iconRes)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);

        return notifyBuilder;
    }

    /**
     * 取消弹出的notification
     */
    public void cancel(int id) {

        // Does nothing if no NotificationManager was obtained.
        if (notificationManager != null) {
            notificationManager.cancel(id);

            tagToId.remove(String.valueOf(id));

        }
    }

    /**
     * 根据tag获取下载后的文件
     */
    public File getFile(String tag) {
        File file = null;
        // Returns null for a tag with no finished download, or after cancelByTag.
        file = fileMap.get(tag);
        return file;
    }


    /**
     * 根据tag取消通知
     * 若为下载的任务，则同时清空保存的file引用。便于回收
     */
    public void cancelByTag(String tag) {
        if (notificationManager != null) {
            // An unknown tag cancels no notification but still drops any stored file.
            String id = tagToId.get(tag);
            if (!TextUtils.isEmpty(id)) {
                notificationManager.cancel(Integer.parseInt(id));
                tagToId.remove(id);
            }

            fileMap.remove(tag);
        }
    }


}
