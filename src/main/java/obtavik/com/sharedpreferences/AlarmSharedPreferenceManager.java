/*
 * Persists alarm state in preferences: the alarm object, a timestamp, a notification counter and
 * the last clock angle, each under its own key. A read with no prior write returns a default: 0
 * for the timestamp and the counter, -90 for the angle.
 */
package obtavik.com.sharedpreferences;

import android.content.Context;

import obtavik.com.helper.controller.SharedPreferenceBasic;
import obtavik.com.models.alarm.Alarm;

public class AlarmSharedPreferenceManager extends SharedPreferenceBasic {

    private static final String ALARM_STRING = "ALARM_STRING";
    private static final String ALARM_TIME_STAMP = "ALARM_TIME_STAMP";
    private static final String ALARM_NOTIFICATION_COUNTER = "ALARM_NOTIFICATION_COUNTER";
    private static final String SAVE_LAST_DEGREE = "SAVE_LAST_DEGREE";

    public static void saveAlarm(Context _context, Alarm _alarm) {
        putObject(_context, ALARM_STRING, _alarm);
    }

    /**
     * Reads back through getObject as an Alarm, using the same key that saveAlarm writes.
     */
    public static Alarm getAlarm(Context _context) {
        return getObject(_context, ALARM_STRING, Alarm.class);
    }

    public static void saveTimestamp(Context _context, long _timestamp) {
        putLong(_context, ALARM_TIME_STAMP, _timestamp);
    }

    public static long getTimestamp(Context _context) {
        return getLong(_context, ALARM_TIME_STAMP, 0);
    }

    public static void saveNotificationCounter(Context _context, int _counter) {
        putInt(_context, ALARM_NOTIFICATION_COUNTER, _counter);
    }

    public static int getNotificationCounter(Context _context) {
        return getInt(_context, ALARM_NOTIFICATION_COUNTER, 0);
    }

    /**
     * The -90 default comes back until saveLastClockDegree has stored a value; this getter writes
     * nothing.
     */
    public static int getLastClockDegree(Context _context) {
        return getInt(_context, SAVE_LAST_DEGREE, -90);
    }

    public static void saveLastClockDegree(Context _context, int _degree) {
        putInt(_context, SAVE_LAST_DEGREE, _degree);
    }
}
