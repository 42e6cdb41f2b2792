/*
 * After the device boots, restores alarms, because AlarmManager does not keep scheduled alarms
 * across a reboot. It reschedules the stored single alarm through AlarmHandler, then the stream
 * alarm clock through AlarmClockManager if that one is active.
 */
package obtavik.com.crowdradiocore.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obtavik.com.crowdradiocore.audio.AlarmClockManager;
import obtavik.com.models.alarm.Alarm;
import obtavik.com.sharedpreferences.AlarmSharedPreferenceManager;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context _context, Intent _intent) {

        if ("android.intent.action.BOOT_COMPLETED".equals(_intent.getAction())) {
            setAlarm(_context);
            // the stream alarm clock, if it is on
            if (AlarmClockManager.getAlarmClockActive(_context))
                AlarmClockManager.setAlarm(_context);
        }

    }

    private void setAlarm(Context _context) {

        Alarm alarm = AlarmSharedPreferenceManager.getAlarm(_context);

        if (alarm != null) {

            long AlarmTimeInMillis = AlarmSharedPreferenceManager.getTimestamp(_context);
            long currentTimeInMillis = System.currentTimeMillis();

            // If the stored trigger passed while the device was off, an enabled weekly alarm is
            // rescheduled to the next occurrence of its hour and minute. For example, 07:00
            // yesterday with a boot at 09:00 gives 07:00 tomorrow. Any other alarm is marked
            // disabled and saved.
            if (alarm != null && AlarmTimeInMillis < currentTimeInMillis) {
                if (alarm.isEnabled() && alarm.isWeekly()) {
                    long alarmTimeInMillis= AlarmHandler.getCalendar(alarm.getHour(), alarm.getMinute()).getTimeInMillis();
                    AlarmHandler.activateAlarm(_context, alarmTimeInMillis);
                } else {
                    alarm.setEnabled(false);
                    AlarmSharedPreferenceManager.saveAlarm(_context, alarm);
                }

            } else {
                // A future trigger time is restored unchanged, but only if the alarm is still
                // enabled.
                if (alarm.isEnabled())
                    AlarmHandler.activateAlarm(_context, AlarmTimeInMillis);
            }

        }

    }

}
