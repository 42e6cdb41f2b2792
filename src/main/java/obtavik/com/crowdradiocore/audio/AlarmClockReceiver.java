/*
 * Handles the broadcast from AlarmClockManager's alarm by unpacking the stream description from
 * its nested bundle. For repeat code 0 it starts playback at once. For any other code it first
 * schedules the next alarm through AlarmClockManager.setAlarm, then plays only when today's
 * weekday matches the code. Playback starts StreamPlayerService through startWakefulService.
 */
package obtavik.com.crowdradiocore.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import obtavik.com.models.response.appstart.StreamDescription;

import java.util.Calendar;

public class AlarmClockReceiver extends WakefulBroadcastReceiver {

    public static final String ALARM_CLOCK_STREAM = "ALARM_CLOCK_STREAM";

    @Override
    public void onReceive(Context context, Intent intent) {

        // The stream sits inside a Bundle that is stored under the same key as the stream itself,
        // mirroring how AlarmClockManager.getPendingIntent packs it.
        Bundle extras = intent.getBundleExtra(ALARM_CLOCK_STREAM);
        StreamDescription streamDescription = (StreamDescription) extras.getSerializable(ALARM_CLOCK_STREAM);

        Log.e("ObtaVik App", "Alarm clock woke up " + streamDescription.toString());

        int alarmRepeatCode = AlarmClockManager.getAlarmClockRepeatDay(context);
        // With code 0 nothing is rescheduled here, so the single alarm is used up once it plays.
        if (alarmRepeatCode == 0) {
            startStream(context, streamDescription);
        } else {
            // The next day's alarm (an exact alarm does not repeat on its own).
            AlarmClockManager.setAlarm(context);
            // The weekday comes from the device's current local time at the moment the alarm
            // fires.
            Calendar calendar = Calendar.getInstance();

            // repeat codes: 1 = weekdays, 2 = weekend, 3..9 = Monday..Sunday
            int dayOfTheWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // For example, code 1 on a Saturday matches no case, so nothing plays, and the
            // alarm fires again the next day.
            switch (dayOfTheWeek) {
                // Each weekday accepts its group code or its own day code. For example, code 5
                // plays only on Wednesday, and code 2 plays on Saturday and Sunday.
                case Calendar.SUNDAY:
                    if (alarmRepeatCode == 2 || alarmRepeatCode == 9) {
                        startStream(context, streamDescription);
                    }
                    break;
                case Calendar.MONDAY:
                    if (alarmRepeatCode == 1 || alarmRepeatCode == 3) {
                        startStream(context, streamDescription);
                    }
                    break;
                case Calendar.TUESDAY:
                    if (alarmRepeatCode == 1 || alarmRepeatCode == 4) {
                        startStream(context, streamDescription);
                    }
                    break;
                case Calendar.WEDNESDAY:
                    if (alarmRepeatCode == 1 || alarmRepeatCode == 5) {
                        startStream(context, streamDescription);
                    }
                    break;
                case Calendar.THURSDAY:
                    if (alarmRepeatCode == 1 || alarmRepeatCode == 6) {
                        startStream(context, streamDescription);
                    }
                    break;
                case Calendar.FRIDAY:
                    if (alarmRepeatCode == 1 || alarmRepeatCode == 7) {
                        startStream(context, streamDescription);
                    }
                    break;
                case Calendar.SATURDAY:
                    if (alarmRepeatCode == 2 || alarmRepeatCode == 8) {
                        startStream(context, streamDescription);
                    }
                    break;
                default:
                    Log.e("ObtaVik App", "Stream did not find a matching day");
                    break;
            }
        }
    }

    /**
     * StreamPlayerService receives the stream under ALARM_CLOCK_STREAM. This uses
     * startWakefulService, so a wake lock is held while the service starts.
     */
    public void startStream(Context context, StreamDescription streamDescription) {
        Intent i = new Intent(context, StreamPlayerService.class);
        // Here the stream is put straight into the intent, not wrapped in a Bundle as it is in the
        // alarm's intent.
        i.putExtra(ALARM_CLOCK_STREAM, streamDescription);
        startWakefulService(context, i);
    }
}
