/*
 * Posts the balance as one ongoing, low-importance notification under a fixed id, so each call
 * replaces the previous one instead of adding another.
 */
package org.cocos2dx.javascript.redpocket;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.kslb.BabyMakeMilkTea.R;

/**
 * The one status-bar notification that shows the balance.
 */
public class StepNotify {

    private static final String CHANNEL_ID = "balance";
    private static final int NOTIFY_ID = 1;

    /**
     * Posts or updates the notification; bonus is in hundredths of a yuan, shown as e.g. 5.00元.
     */
    public static void notify(Context context, float bonus) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Android O and later need a channel; creating it again with the same id does not
        // duplicate it, so each call may do so.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.mipmap.goldicon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("余额：" + ClientFunction.df.format(bonus / 100) + "元")
                .setOngoing(true);
        manager.notify(NOTIFY_ID, builder.build());
    }
}
