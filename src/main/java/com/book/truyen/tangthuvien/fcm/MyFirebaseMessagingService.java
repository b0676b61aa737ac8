/*
 * Turns each Firebase data message into a notification that opens the story detail screen when
 * tapped. onMessageReceived parses the "story" entry as JSON into a Story and takes the "message"
 * entry as text. sendNotification then caches the story in the application object, sets a shared
 * reload key, builds the tap intent and posts the notification, creating a channel first on
 * Android O and later.
 */
package com.book.truyen.tangthuvien.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailAct;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import app.config.AppConstants;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Returns ic_ttv_noti_default on API 21 and later and icon_notification on older releases; the
     * choice depends only on the running SDK level.
     */
    public final int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_ttv_noti_default : R.drawable.icon_notification;
    }


    public void sendNotification(String messageBody, String title, Story story) {

        Random rand = new Random();
        // nextInt(10000) yields 0 to 9999, so ids run from 1 to 10000; a repeated id replaces the
        // earlier notification posted under it.
        int id = rand.nextInt(10000) + 1;
        Intent intent = new Intent(getApplicationContext(), StoryDetailAct.class);
        // A fresh action on each call makes every intent differ under Intent.filterEquals, so with
        // request code 0 and FLAG_UPDATE_CURRENT each notification gets its own PendingIntent
        // instead of overwriting an earlier one's extras.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        if (story != null) {
            Bundle b = new Bundle();
            // The whole Story goes into the application cache under "STORY", while the intent
            // carries only its id, its name and GCM_STORY set to 1.
            ApplicationTVV.getInstance().putCached("STORY", story);

            b.putInt("STORY_ID", story.getId());
            b.putString("KEY_STORY_NAME", story.getName());
            b.putInt("GCM_STORY", 1);
            intent.putExtras(b);
            
        }
        // Set on every call, including when story is null.
        AppConstants.reloadStoryKey = "NOTIFICATION_STORY";

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setCategory("promo")
                .setSmallIcon(getNotificationIcon())
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setColor(Color.parseColor("#008080"))
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            // The channel is named after title, which is "TTV" from onMessageReceived, and
            // described by the message body; creating it again with the same id updates those
            // values.
            NotificationChannel channel = new NotificationChannel(channelId,
                    title,
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            channel.setDescription(messageBody);
            channel.setShowBadge(true);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            notificationBuilder.setChannelId(channelId);
        }
        notificationManager.notify(id, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        
        Map<String, String> pushMessageData = remoteMessage.getData();
        
        String storyStr = pushMessageData.get("story");
        // Gson returns null for a missing "story" entry, so the notification then opens
        // StoryDetailAct without extras.
        Story story = new Gson().fromJson(storyStr, Story.class);
        String message = pushMessageData.get("message");
        sendNotification(message, "TTV", story);
    }
}
