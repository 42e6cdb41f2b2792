/*
 * Stores the alarm clock's time, repeat code and on/off flag in default shared preferences, and
 * keeps one system alarm aimed at AlarmClockReceiver in step with them. Each setter writes its
 * preference and then calls setAlarm, which either cancels the alarm or schedules the next
 * occurrence of the stored time. setAlarmClockActive refuses to change anything until a time has
 * been saved. The pending intent is rebuilt on each call with the same request code and
 * FLAG_UPDATE_CURRENT, so scheduling replaces the earlier alarm and cancelling matches it.
 */
package obtavik.com.crowdradiocore.audio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import obtavik.com.crowdradiocore.Services.BootManager;
import obtavik.com.models.alarm.Alarm;
import obtavik.com.models.response.appstart.StreamDescription;
import obtavik.com.sharedpreferences.AlarmSharedPreferenceManager;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

import java.util.Calendar;
import java.util.List;

public class AlarmClockManager {


    /**
     * Scheduling and cancelling both build their pending intent through getPendingIntent with this
     * code, which is what lets cancel find the alarm that was set.
     */
    private static final int ALARM_CLOCK_REQUEST_CODE = 8900;

    public final static String ALARM_CLOCK_TIME_HOURS = "ALARM_CLOCK_TIME_HOURS";
    public final static String ALARM_CLOCK_TIME_MINUTES = "ALARM_CLOCK_TIME_MINUTES";
    public final static String ALARM_CLOCK_REPEAT_DAY = "ALARM_CLOCK_REPEAT_DAY";
    public final static String ALARM_CLOCK_ACTIVE = "ALARM_CLOCK_ACTIVE";
    /**
     * 24 * 60 * 60 * 1000. It is used only as the interval of the repeating alarm below API 19.
     */
    private final static int ONE_DAY_IN_MILI_SECONDS = 86400000;

    /**
     * Returns 0 (single alarm) when nothing is stored. AlarmClockReceiver reads the same value to
     * decide on which weekdays to play.
     */
    public static int getAlarmClockRepeatDay(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getInt(ALARM_CLOCK_REPEAT_DAY, 0);
    }

    /**
     * Reschedules at once, so a new code takes effect while the alarm is active. When the alarm is
     * inactive, setAlarm only cancels.
     */
    public static void setAlarmClockRepeatDay(Context context, int code) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPref.edit().putInt(ALARM_CLOCK_REPEAT_DAY, code).apply();
        setAlarm(context);
    }

    public static int getAlarmClockTimeHours(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Integer.MIN_VALUE marks "no time set yet". setAlarmClockActive and AlarmClockTimer test
        // for it.
        return sharedPref.getInt(ALARM_CLOCK_TIME_HOURS, Integer.MIN_VALUE);
    }

    public static int getAlarmClockTimeMinutes(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getInt(ALARM_CLOCK_TIME_MINUTES, Integer.MIN_VALUE);
    }

    /**
     * The hours go into HOUR_OF_DAY, so a 24-hour value is expected. Both values are applied in
     * one editor, so they are saved together.
     */
    public static void setAlarmClockTime(Context context, int hours, int minutes) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(ALARM_CLOCK_TIME_HOURS, hours);
        editor.putInt(ALARM_CLOCK_TIME_MINUTES, minutes);
        editor.apply();
        setAlarm(context);
    }

    public static boolean getAlarmClockActive(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean(ALARM_CLOCK_ACTIVE, false);
    }

    /**
     * Returns false and stores nothing while either part of the time is missing; the switch in
     * AlarmClockActive uses this to undo itself. Otherwise it saves the flag, schedules or
     * cancels, and returns true.
     */
    public static boolean setAlarmClockActive(Context context, boolean isActive) {
        if (getAlarmClockTimeHours(context) == Integer.MIN_VALUE ||
                getAlarmClockTimeMinutes(context) == Integer.MIN_VALUE) {
            return false;
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(ALARM_CLOCK_ACTIVE, isActive);
        editor.apply();

        if (isActive) {
            setAlarm(context);
        } else {
            cancelAlarm(context);
        }
        return true;
    }


    private static void cancelAlarm(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(getPendingIntent(context));
        // BootManager follows the active flag: setAlarm enables it whenever the alarm is active,
        // and both cancel paths disable it, unless the wake-up alarm (AlarmHandler) still needs it.
        Alarm alarm = AlarmSharedPreferenceManager.getAlarm(context);
        if (alarm == null || !alarm.isEnabled())
            BootManager.disable(context);
    }

    /**
     * For example, with a stored time of 07:30, a call at 08:00 finds today's 07:30 already past
     * and schedules tomorrow at 07:30, while a call at 07:00 schedules today.
     */
    public static void setAlarm(Context context) {
        if (!getAlarmClockActive(context)) {
            cancelAlarm(context);
        } else {
            BootManager.enable(context);

            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // The calendar starts at the current moment, so only hour, minute and second are
            // replaced and the date stays today.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, getAlarmClockTimeHours(context));
            calendar.set(Calendar.MINUTE, getAlarmClockTimeMinutes(context));
            calendar.set(Calendar.SECOND, 0);

            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

            PendingIntent alarmIntent = getPendingIntent(context);

            // Repeat code 0 means a single alarm. From API 19, set() and setRepeating() may be
            // delayed or batched, so setExact keeps the wake-up on time; for a repeat code,
            // AlarmClockReceiver then sets the next day's alarm.
            if (getAlarmClockRepeatDay(context) == 0 || Build.VERSION.SDK_INT >= 19) {
                if (Build.VERSION.SDK_INT >= 19) {
                    alarmMgr.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
                } else {
                    alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
                }
            } else {
                // Below API 19, any non-zero code fires every day. AlarmClockReceiver then checks
                // whether the current weekday matches the code.
                alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), ONE_DAY_IN_MILI_SECONDS, alarmIntent);
            }
        }
    }

    /**
     * Takes the first stream from the stored config. A null or empty list falls back to a new
     * StreamDescription, so the intent always carries a value.
     */
    private static PendingIntent getPendingIntent(Context context) {
        List<StreamDescription> streams = ConfigSharedPreferenceManager.getStreamConfig(context).getStreams();

        StreamDescription streamDescription = new StreamDescription();

        if(streams != null && !streams.isEmpty()) {
            streamDescription = streams.get(0);
        }



        // The stream is wrapped in a Bundle and added under ALARM_CLOCK_STREAM, which is where
        // AlarmClockReceiver looks for it with getBundleExtra.
        Bundle extras = new Bundle();
        extras.putSerializable(AlarmClockReceiver.ALARM_CLOCK_STREAM, streamDescription);

        Intent intent = new Intent(context, AlarmClockReceiver.class);
        intent.putExtra(AlarmClockReceiver.ALARM_CLOCK_STREAM, extras);
        return PendingIntent.getBroadcast(context, ALARM_CLOCK_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
