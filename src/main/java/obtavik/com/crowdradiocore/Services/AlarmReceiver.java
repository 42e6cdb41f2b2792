/*
 * When the scheduled alarm broadcast arrives, it opens the alarm lock screen only if a stored
 * alarm exists and is enabled. It reuses the incoming intent, so that intent's extras reach the
 * activity.
 */
package obtavik.com.crowdradiocore.Services;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import obtavik.com.crowdradiocore.ui.activities.AlarmLockScreenActivity;
import obtavik.com.models.alarm.Alarm;
import obtavik.com.sharedpreferences.AlarmSharedPreferenceManager;

public class AlarmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context _context, Intent _intent) {

        Alarm alarm = AlarmSharedPreferenceManager.getAlarm(_context);

        if (alarm != null && alarm.isEnabled()) {
            _intent.setClass(_context, AlarmLockScreenActivity.class);
            // An activity started from a receiver's context needs FLAG_ACTIVITY_NEW_TASK, because
            // there is no calling task.
            _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(_intent);
        }

    }

}
