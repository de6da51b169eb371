/*
 * Turns an incoming push payload into a single system notification whose tap action depends on the
 * payload. onReceive reads the message text and the action string from the bundle, keeps the
 * action in the appStatus field, then calls sendNotification, which reads that field to pick the
 * PendingIntent, so the field must be set before sendNotification runs. On Android O and later the
 * notification goes through a high-importance channel, while older versions set priority, sound,
 * vibration and colour on the builder itself.
 */
package com.mivonia.consumer.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.microsoft.windowsazure.notifications.NotificationsHandler;
import com.mivonia.consumer.R;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.ui.home.HomeActivity;

public class MyHandler extends NotificationsHandler {
    /**
     * Every notification is posted with this one id, so a new push replaces the previous
     * notification instead of stacking beside it.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Overwritten on every onReceive; a missing "action" key leaves it null, which falls through
     * to the default HomeActivity branch because equalsIgnoreCase(null) returns false.
     */
    private String appStatus;

    @Override
    public void onReceive(Context context, Bundle bundle) {
        String nhMessage = bundle.getString("message");
        appStatus = bundle.getString("action");
        sendNotification(nhMessage, context);
    }

    private void sendNotification(String msg, Context context) {
        PendingIntent contentIntent;
        // Matched case-insensitively, so "appupdate" also lands here; the tap opens the store URL
        // from Configuration in whatever app handles ACTION_VIEW.
        if ("AppUpdate".equalsIgnoreCase(appStatus)) {
            Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
            notificationIntent.setData(Uri.parse(Configuration.appstoreURL));
            contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            if ("ContentUpdate".equalsIgnoreCase(appStatus)) {
                Intent notificationIntent = new Intent(context, HomeActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                notificationIntent.putExtra("From", "notifyFrag");
                // FLAG_CANCEL_CURRENT drops any existing PendingIntent with request code 0 for a
                // HomeActivity intent before making this one; extras and intent flags are ignored
                // when PendingIntents are matched, so an earlier one from the default branch is
                // cancelled too.
                contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            } else {
                Intent notificationIntent = new Intent(context, HomeActivity.class);
                // CLEAR_TOP with SINGLE_TOP hands the tap to a running HomeActivity instead of
                // stacking a new copy.
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        // On O and later a notification without a valid channel is not shown, so the channel id
        // goes on the builder and the channel is created before notify; this path sets no content
        // title or big-text style.
        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O){
            String NOTIFICATION_CHANNEL_ID = context.getString(R.string.default_notification_channel_id);
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(msg);
            notificationChannel.setLightColor(context.getResources().getColor(R.color.colorPrimaryDark));


            mBuilder.setSmallIcon(getNotificationIcon());
            mBuilder.setTicker(msg);
            mBuilder.setContentText(msg);
            mBuilder.setAutoCancel(true);
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mBuilder.setContentIntent(contentIntent);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        }else {
            mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(getNotificationIcon())
                    .setTicker(msg)
                    .setColor(context.getResources().getColor(R.color.colorPrimaryDark))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(msg))
                    .setContentText(msg);

            if (mBuilder != null) {
                mBuilder.setContentIntent(contentIntent);
            }
        }

        if (mNotificationManager != null && mBuilder != null) {
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }

    private int getNotificationIcon() {
        // Lollipop and later get the monochrome drawable as the small icon; earlier versions use
        // the full launcher mipmap.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_monochrome_launcher : R.mipmap.ic_launcher;
    }
}
