/*
 * Schedules the single alarm that fires AlarmReceiver. activateAlarm stores the trigger time,
 * enables the boot receiver so the alarm can be restored after a reboot, cancels any pending
 * alarm, then sets the new one. Every call builds the same PendingIntent with request code 0, so
 * at most one alarm is pending at a time. getCalendar turns a time of day into its next
 * occurrence.
 */
package obtavik.com.crowdradiocore.Services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import obtavik.com.sharedpreferences.AlarmSharedPreferenceManager;

import java.util.Calendar;

public class AlarmHandler {

    public static String INTENT_ALARM = "INTENT_ALARM";
    private Context context;

    public AlarmHandler(Context _context) {
        context = _context;
    }

    /**
     * Millisecond units: DAY is 86,400,000.
     */
    public static long SECOND = 1000;
    public static long MINUTE = SECOND * 60;
    public static long HOUR = MINUTE * 60;
    public static long DAY = HOUR * 24;

    /**
     * A time that has already passed today, or equals now, moves to tomorrow. For example, at
     * 08:30 a request for 07:00 returns 07:00 on the next day.
     */
    public static Calendar getCalendar(int _hour, int _minute) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, _hour);
        calendar.set(Calendar.MINUTE, _minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        return calendar;

    }

    public static void activateAlarm(Context _context, long _triggerInMillis) {

        AlarmSharedPreferenceManager.saveTimestamp(_context, _triggerInMillis);
        BootManager.enable(_context);

        // Cancelling first matches the shared PendingIntent, so the new alarm replaces the old one
        // rather than adding to it.
        deactivateAlarm(_context);

        AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
        // From API 19, AlarmManager.set may be delivered inexactly, so setExact is used to fire at
        // the stored time.
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, _triggerInMillis, getPendingIntent(_context));
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, _triggerInMillis, getPendingIntent(_context));
        }


    }

    public static void deactivateAlarm(Context _context) {

        AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getPendingIntent(_context));

    }

    /**
     * The identical component, extra and request code make cancel find the alarm set earlier.
     * FLAG_UPDATE_CURRENT keeps one PendingIntent and refreshes its extras.
     */
    private static PendingIntent getPendingIntent(Context _context) {

        Intent intent = new Intent().setClass(_context, AlarmReceiver.class);
        intent.putExtra(INTENT_ALARM, INTENT_ALARM);

        return PendingIntent.getBroadcast(_context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    }

}
