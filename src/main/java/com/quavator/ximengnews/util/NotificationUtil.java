package com.quavator.ximengnews.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.quavator.ximengnews.MyPandoraEntry;
import com.quavator.ximengnews.R;

import org.json.JSONObject;

/**
 * 推送通知：点击后以 pushData 打开应用
 */
public class NotificationUtil {
    private static final String CHANNEL_ID = "push";

    public static void show(Context context, String payload) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        JSONObject json;
        try {
            json = new JSONObject(payload);
        } catch (Exception e) {
            json = new JSONObject();
        }
        Intent intent = new Intent(context, MyPandoraEntry.class).putExtra("pushData", payload)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id = (int) System.currentTimeMillis();
        PendingIntent tap = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        manager.notify(id, builder.setSmallIcon(R.drawable.app_icon)
                .setContentTitle(json.optString("title", context.getString(R.string.app_name)))
                .setContentText(json.optString("content"))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
