/*
 * Receives push messages, records each one that carries a notification block, and shows it as a
 * system notification that opens MainActivity. onMessageReceived reads type and content from the
 * data payload and title, body and image address from the notification block. It then fetches the
 * image as a bitmap, stores the values through DBHandler and calls sendNotification, which reads
 * the same fields to choose the tap target and the style. The values travel in instance fields
 * rather than arguments, so sendNotification must run after they are set for the current message.
 */
package com.zenmevex.centrocity.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.activity.MainActivity;
import com.zenmevex.centrocity.utils.DBHandler;
import com.zenmevex.centrocity.utils.Utility;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    Uri image;
    NotificationCompat.Builder notificationBuilder;

    /**
     * These per-message values are shared by both methods. When absent, the type falls back to
     * "3", and the content and image address fall back to "-".
     */
    String titleNotif, descNotif, imgNotif = "-", id, token, typeNotif = "3", contentNotif = "-";
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
       // Any failure here is swallowed; a message with no notification block returns below.
       try {
           pref = getSharedPreferences("CCRESIDENCE_PREFF_CONS", MODE_PRIVATE);
           editor = getSharedPreferences("CCRESIDENCE_PREFF_CONS", MODE_PRIVATE).edit();
           token = pref.getString("_PREFS_TOKEN", "-");
           id = pref.getString("_PREFS_ID", "-");
           Log.d(TAG, "Message data payload: " + remoteMessage.getData());
           Map<String, String> params = remoteMessage.getData();
           if (params != null) {
               // A missing type key counts as "3" and a missing content key as "-", so the equals
               // checks in sendNotification never see null.
               typeNotif = params.get("type");
               if (typeNotif == null) typeNotif = "3";
               contentNotif = params.get("content");
               if (contentNotif == null) contentNotif = "-";
           } else {
               contentNotif = "-";
               typeNotif = "3";
           }
           // getNotification returns null for data-only messages: they have no title or body to
           // post or store.
           if (remoteMessage.getNotification() == null) return;
           titleNotif = remoteMessage.getNotification().getTitle();
           descNotif = remoteMessage.getNotification().getBody();
           // Cleared for each message so that an image from an earlier message is not fetched
           // again.
           image = null;
           try {
               if (remoteMessage.getNotification().getImageUrl() != null) {
                   image = remoteMessage.getNotification().getImageUrl();
                   imgNotif = image.toString();
               } else imgNotif = "-";

           } catch (Exception e) {
               imgNotif = "-";
           }
       } catch (Exception e) {

       }
        Bitmap bitmap = null;
        try {
            if (image != null) {
                // Loads the image (a web address or a content URI) on this background thread; a
                // failure leaves bitmap null and the notification still posts.
                bitmap = Picasso.get().load(image).get();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The message is stored before it is shown, with "-" in place of a missing image address.
        new DBHandler(this).addNotifaction(titleNotif, descNotif, imgNotif, typeNotif, contentNotif);
        sendNotification(titleNotif, descNotif, bitmap);
    }

    private void sendNotification(String notifikasi, String message, Bitmap bitmap) {
        Intent intent = new Intent(this, MainActivity.class);
        // A link message opens its link through MainActivity's "notification" branch.
        if (typeNotif.equals("3") && !contentNotif.equals("-")) {
            intent.putExtra("fragment", "notification");
            intent.putExtra("content", contentNotif);
        } else {
            intent.putExtra("fragment", "home");
        }
        // Request code 0 and FLAG_ONE_SHOT: the intent can be fired once, and later notifications
        // reuse this same slot, updated with their own extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            // When Utility reports the chat screen open, an "update-message" local broadcast goes
            // out, so any receiver registered for that action in this process can refresh.
            if (Utility.isChatActivityOpen()) {
                Intent intentBroadcast = new Intent("update-message");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);
            }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Type "2" expands into a big-picture notification using the fetched bitmap. Any other
        // type shows only the title and text.
        if (typeNotif.equals("2")) {
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(notifikasi)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setLargeIcon(bitmap)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
        } else {
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(notifikasi)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, a notification must name a channel. This one is created on every
            // message with high importance, a red light and a vibration pattern of alternating
            // wait and vibrate durations in milliseconds. Creating it again with the same id keeps
            // the existing channel.
            String channelId = "KLOOP";
            NotificationChannel channel = new NotificationChannel(channelId, "NOTIFICATION_CHANNEL_NAME",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400, 300, 400, 500});

            notificationBuilder.setChannelId(channelId);
            notificationManager.createNotificationChannel(channel);
        }
        // A fixed id of 0 means each new notification replaces the one still showing.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
