package obtavik.com.crowdradiocore.ui.activities;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import obtavik.com.crowdradiocore.AppStart;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.Services.AlarmHandler;
import obtavik.com.crowdradiocore.Services.AlarmReceiver;
import obtavik.com.models.alarm.Alarm;
import obtavik.com.sharedpreferences.AlarmSharedPreferenceManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alarm: set on its settings screen, ringing on the lock screen until stopped. */
@RunWith(RobolectricTestRunner.class)
public class AlarmScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void alarmSettingsSaveAndScheduleTheAlarm() throws Exception {
        AppStart.configure();
        AlarmSettingsActivity activity = Robolectric.buildActivity(AlarmSettingsActivity.class).setup().get();
        ((TimePicker) activity.findViewById(R.id.alarm_settings_timepicker)).setCurrentHour(6);
        ((TimePicker) activity.findViewById(R.id.alarm_settings_timepicker)).setCurrentMinute(30);
        ((ViewPager) activity.findViewById(R.id.alarm_settings_ringtone_pager)).setCurrentItem(1);
        assertEquals("Aufstehen 2", ((TextView) activity.findViewById(R.id.alarm_settings_ringtone_title)).getText().toString());
        activity.findViewById(R.id.alarm_settings_save).performClick();

        Alarm alarm = AlarmSharedPreferenceManager.getAlarm(app);
        assertTrue(alarm.isEnabled());
        assertEquals(6, alarm.getHour());
        assertEquals(30, alarm.getMinute());
        assertFalse(alarm.isWeekly());
        assertEquals(R.raw.aufstehen2, alarm.getRingtone().getRingtoneID());
        ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmHandler.getCalendar(6, 30).getTimeInMillis(), scheduled.triggerAtTime);
        assertEquals(AlarmReceiver.class.getName(), shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ringingAlarmStopsOnTheLockScreen() throws Exception {
        AppStart.configure();
        AlarmSettingsActivity settings = Robolectric.buildActivity(AlarmSettingsActivity.class).setup().get();
        settings.findViewById(R.id.alarm_settings_save).performClick();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));

        // the alarm goes off: its receiver opens the lock screen
        shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ringing = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmLockScreenActivity.class.getName(), ringing.getComponent().getClassName());
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<AlarmLockScreenActivity> controller = Robolectric.buildActivity(AlarmLockScreenActivity.class, ringing).setup();
        assertEquals("Aufstehen 1", ((TextView) controller.get().findViewById(R.id.alarm_lock_screen_ringtone)).getText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        assertTrue(players.get(0).isLooping());

        controller.get().findViewById(R.id.alarm_lock_screen_stop).performClick();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // rung once: the alarm is off until it is set again
        assertFalse(AlarmSharedPreferenceManager.getAlarm(app).isEnabled());
    }
}
