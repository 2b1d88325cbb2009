/*
 * Handles Firebase Cloud Messaging callbacks: each message with a data payload becomes a local
 * notification whose title and text come from the short_text and long_text keys and whose large
 * icon is picked by notification_type, and each new registration token is stored. Tapping the
 * notification opens SplashActivity on a back stack built from its declared parent activities. A
 * message without data only has its notification body logged.
 */
package com.solmetia.redquanta.services;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.RedquantaApplication;
import com.solmetia.redquanta.activities.SplashActivity;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private String TAG = "MyFirebaseMessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Only a non-empty data map produces a notification; any notification part of the message
        // is just logged further down.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // Missing short_text or long_text keys give a null title or text; long_text is also
            // the expanded big-text body, so it is not cut to one line.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "default")
                    .setSmallIcon(R.drawable.logo_white)
                    .setColor(getResources().getColor(R.color.colorPrimaryDark))
                    .setContentTitle(remoteMessage.getData().get("short_text"))
                    .setContentText(remoteMessage.getData().get("long_text"))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(remoteMessage.getData().get("long_text")))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            // Type codes choose the icon: "3", for example, gives the new_assignment image, while
            // "6" or any other unlisted value falls to the default notification image, as does a
            // message with no notification_type key.
            if (remoteMessage.getData().containsKey("notification_type")) {
                switch (remoteMessage.getData().get("notification_type")) {
                    case "1":
                        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.profile_update));
                        break;
                    case "2":
                        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.promotions));
                        break;
                    case "3":
                        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.new_assignment));
                        break;
                    case "4":
                        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.rejected_application));
                        break;
                    case "5":
                        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.payment_done));
                        break;
                    case "7":
                        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.report_submission));
                        break;
                    case "8":
                        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.report_accepted));
                        break;
                    default:
                        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.notification));
                        break;
                }
            } else {
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.notification));
            }

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            Intent resultIntent = new Intent(this, SplashActivity.class);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntentWithParentStack(resultIntent);

            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent for the same SplashActivity stack.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            // A random id for each notify call keeps earlier notifications on screen instead of
            // replacing them, unless two draws collide.
            Random random = new Random();
            mBuilder.setContentIntent(resultPendingIntent);
            //This method is used to show notification to user
            notificationManager.notify(random.nextInt(), mBuilder.build());
        }
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        // Only a fixed message is logged, not the token itself, which is stored under the REG_ID
        // key through the application's saveStringSp.
        Log.d(TAG, "Refreshed token received");
        RedquantaApplication.getInstance().saveStringSp("REG_ID", token);
    }

}
