/*
 * Schedules reminders and shows them. notifyByAlarm turns each NotifyObject into a broadcast
 * PendingIntent that carries the object's fields as extras and sets a one-shot wall-clock alarm.
 * When the alarm fires, AlarmReceiver rebuilds a notification from those extras on the "reminder"
 * channel. The type value links the two halves: it is the broadcast's request code, the
 * notification id and the request code of the tap intent.
 */
package com.brivolix.rongzhixin.utils;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.Map;

/**
 * Bill reminders: each NotifyObject is scheduled with AlarmManager and shown as a notification
 * at its time by AlarmReceiver (declared in the manifest); a tap opens its activityClass.
 */
public class NotificationUtil {
    private static final String CHANNEL = "reminder";

    public static void notifyByAlarm(Context context, Map<Integer, NotifyObject> objects) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // With no alarm service, nothing is scheduled and the call returns silently.
        if (am == null) {
            return;
        }
        // Only the map's values are used; its keys play no part in scheduling.
        for (NotifyObject o : objects.values()) {
            // The activity travels as a class name string because the receiver rebuilds the tap
            // intent from extras alone.
            Intent intent = new Intent(context, AlarmReceiver.class)
                    .putExtra("type", o.type).putExtra("title", o.title).putExtra("subText", o.subText)
                    .putExtra("content", o.content).putExtra("icon", o.icon)
                    .putExtra("activity", o.activityClass == null ? null : o.activityClass.getName());
            // PendingIntents with the same request code and target match regardless of extras, so
            // two objects with the same type share one PendingIntent. FLAG_UPDATE_CURRENT then
            // gives it the later extras.
            PendingIntent pi = PendingIntent.getBroadcast(context, o.type, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Setting an alarm with an already scheduled PendingIntent replaces that alarm, so for
            // each type only the last object's firstTime remains.
            am.set(AlarmManager.RTC_WAKEUP, o.firstTime, pi);
        }
    }

    /** Shows the reminder the alarm carries. */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm == null) {
                return;
            }
            // Recreating an existing channel id keeps the existing channel, so doing this on every
            // alarm is harmless.
            if (Build.VERSION.SDK_INT >= 26) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL, "账单提醒", NotificationManager.IMPORTANCE_DEFAULT));
            }
            // The type extra is missing only for broadcasts not built by notifyByAlarm; it then
            // falls back to 0.
            int type = intent.getIntExtra("type", 0);
            NotificationCompat.Builder b = new NotificationCompat.Builder(context, CHANNEL)
                    .setSmallIcon(intent.getIntExtra("icon", android.R.drawable.ic_dialog_info))
                    .setContentTitle(intent.getStringExtra("title"))
                    .setSubText(intent.getStringExtra("subText"))
                    .setContentText(intent.getStringExtra("content"))
                    .setAutoCancel(true);
            String activity = intent.getStringExtra("activity");
            // With no activity class the notification opens nothing when tapped, but auto-cancel
            // still removes it.
            if (activity != null) {
                Intent open = new Intent().setClassName(context, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                b.setContentIntent(PendingIntent.getActivity(context, type, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            // Notifications with the same type replace each other rather than stacking.
            nm.notify(type, b.build());
        }
    }
}
