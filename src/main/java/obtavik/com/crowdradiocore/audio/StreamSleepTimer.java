/*
 * Schedules a one-shot wake-up alarm that reaches StreamSleepAlarmReceiver after the given hours
 * and minutes, and records the turn-off time in default shared preferences. Removing the timer
 * cancels the same pending intent and stores 0 in place of the time.
 */
package obtavik.com.crowdradiocore.audio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class StreamSleepTimer {

    public static int intentRequestCode = 6120;

    public static String STREAM_SLEEP_TIME_IN_MILI = "STREAM_SLEEP_TIME_IN_MILI";

    public static void setStreamSleepTimer(Context context, int hours, int min) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Example: 1 hour and 30 minutes gives 3,600,000 + 1,800,000 = 5,400,000 ms after now.
        long turnOffAtTime = System.currentTimeMillis() + (hours * 60 * 60000) + (min * 60000);
        PendingIntent pendingIntent = getPendingIntent(context);
        am.set(AlarmManager.RTC_WAKEUP, turnOffAtTime, pendingIntent);
        storeAlarmTimeInSharedPreferences(context, turnOffAtTime);
    }

    public static void removeStreamSleepTimer(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getPendingIntent(context);
        am.cancel(pendingIntent);
        // A stored 0 means no sleep timer is pending.
        storeAlarmTimeInSharedPreferences(context, 0);
    }

    /**
     * Setting and removing both use the same request code and receiver intent, so a new timer
     * replaces the previous alarm and cancel matches it.
     */
    private static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, StreamSleepAlarmReceiver.class);
        return PendingIntent.getBroadcast(context, intentRequestCode, intent, 0);
    }

    private static void storeAlarmTimeInSharedPreferences(Context context, long turnOffAtTime) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPref.edit().putLong(STREAM_SLEEP_TIME_IN_MILI, turnOffAtTime).apply();
    }

}
