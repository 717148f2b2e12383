package com.jalridex.popradio.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalridex.popradio.MainActivity;

import java.util.Calendar;

/**
 * Daily alarm ("POPAlarm": opens the app with the radio on) and sleep timer ("POPSleep": closes
 * the app, which stops the radio). The PendingIntents match the ones AlarmSettingFragment
 * cancels: this receiver, the action and request code 0.
 */
public class OlisAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("POPAlarm".equals(intent.getAction())) {
            // A fresh task, so MainActivity starts again and reads the POPAlarm extra.
            context.startActivity(new Intent(context, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("POPAlarm", "POPAlarm"));
        } else if ("POPSleep".equals(intent.getAction())) {
            // MainActivity.finish releases the radio service; context is the last MainActivity
            // and is null only when the app has not run in this process.
            if (MainActivity.context != null) {
                ((MainActivity) MainActivity.context).finish();
            }
        }
    }

    public static void registerAlarm(Context context, int hour, int minute) {
        register(context, "POPAlarm", hour, minute);
    }

    public static void registerSleep(Context context, int hour, int minute) {
        register(context, "POPSleep", hour, minute);
    }

    /**
     * Sets the alarm for the next hour:minute in the device's time zone (today if still ahead,
     * else tomorrow) and then every day, as the setting stays on until it is turned off.
     */
    private static void register(Context context, String action, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (!calendar.after(Calendar.getInstance())) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent intent = new Intent(context, OlisAlarmReceiver.class);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
