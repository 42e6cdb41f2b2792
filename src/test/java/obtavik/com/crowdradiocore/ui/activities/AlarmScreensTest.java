/*
 * Robolectric tests drive the alarm screens through their real views and check what ends up in the
 * alarm preferences and in the shadowed AlarmManager. One test goes from the main activity's
 * drawer into AlarmFragment and on to AlarmSettingsActivity, saves a 6:30 alarm, and checks the
 * stored Alarm and its scheduled AlarmReceiver broadcast. The others check that the repeating
 * alarm clock re-arms itself, that a simulated reboot brings both alarms back, and that the
 * ringing lock screen stops. The helpers share the application's AlarmManager: reboot empties it
 * and replays BOOT_COMPLETED, and scheduled turns what is left into sorted strings built by at, so
 * lists compare regardless of scheduling order.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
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
import obtavik.com.crowdradiocore.Services.BootReceiver;
import obtavik.com.crowdradiocore.audio.AlarmClockManager;
import obtavik.com.crowdradiocore.audio.AlarmClockReceiver;
import obtavik.com.crowdradiocore.ui.fragment.AlarmFragment;
import obtavik.com.models.alarm.Alarm;
import obtavik.com.models.response.appstart.MenuItem;
import obtavik.com.sharedpreferences.AlarmSharedPreferenceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alarm: set on its settings screen, ringing on the lock screen until stopped. */
@RunWith(RobolectricTestRunner.class)
public class AlarmScreensTest {

    /**
     * Shared by every test and helper here: the AlarmManager, the package manager and the
     * preferences are all reached through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void alarmSetFromTheDrawersWeckerIsSavedAndScheduled() throws Exception {
        MainActivity main = AppStart.main();
        ListView drawer = (ListView) main.findViewById(R.id.listview_drawer_menu);
        // Clicks each drawer entry that is a MenuItem titled "Wecker", skipping entries of other
        // types. The loop does not stop at a match, so a duplicate title would be clicked twice.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (drawer.getAdapter().getItem(i) instanceof MenuItem && ((MenuItem) drawer.getAdapter().getItem(i)).getTitle().equals("Wecker")) {
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            }
        }
        Fragment[] wecker = new Fragment[1];
        // The one-element array lets the lambda keep the fragment it found, since a lambda cannot
        // assign a local. waitFor polls until the container holds an AlarmFragment.
        AppStart.waitFor(() -> (wecker[0] = main.getSupportFragmentManager().findFragmentById(R.id.framelayout_fragment_container)) instanceof AlarmFragment);
        // no alarm yet: the clock shows the time, also after the app was left and came back
        TextView hour = (TextView) wecker[0].getView().findViewById(R.id.hour);
        // Pausing, resuming and then blanking the hour means the assertion passes only if
        // something writes the hour again during the idled second after onResume.
        wecker[0].onPause();
        wecker[0].onResume();
        hour.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The expected text is the unpadded 24-hour hour, e.g. "7" at 07:xx.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)), hour.getText().toString());
        // the button opens its settings
        wecker[0].getView().findViewById(R.id.floating_button).performClick();
        // The settings screen must be the next started activity, or the cast fails.
        AlarmSettingsActivity activity = (AlarmSettingsActivity) AppStart.next();
        ((TimePicker) activity.findViewById(R.id.alarm_settings_timepicker)).setCurrentHour(6);
        ((TimePicker) activity.findViewById(R.id.alarm_settings_timepicker)).setCurrentMinute(30);
        ((ViewPager) activity.findViewById(R.id.alarm_settings_ringtone_pager)).setCurrentItem(1);
        // Moving the pager to page 1, the second ringtone, must update the title shown.
        assertEquals("Aufstehen 2", ((TextView) activity.findViewById(R.id.alarm_settings_ringtone_title)).getText().toString());
        activity.findViewById(R.id.alarm_settings_save).performClick();

        Alarm alarm = AlarmSharedPreferenceManager.getAlarm(app);
        assertTrue(alarm.isEnabled());
        assertEquals(6, alarm.getHour());
        assertEquals(30, alarm.getMinute());
        // No repeat days were picked, so the alarm is a one-off.
        assertFalse(alarm.isWeekly());
        assertEquals(R.raw.aufstehen2, alarm.getRingtone().getRingtoneID());
        ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // Comparing against AlarmHandler.getCalendar(6, 30) rather than a fixed time keeps the
        // check valid on whatever day the test runs.
        assertEquals(AlarmHandler.getCalendar(6, 30).getTimeInMillis(), scheduled.triggerAtTime);
        // The PendingIntent's saved intent names the receiver the alarm will wake.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // the screen left within half a second of opening
        AlarmFragment again = new AlarmFragment();
        // A second fragment with the same arguments is added and removed at once, then a second is
        // idled. Whatever it scheduled on start then runs after it is gone. Nothing is asserted,
        // so this fails only if that work throws.
        again.setArguments(wecker[0].getArguments());
        main.getSupportFragmentManager().beginTransaction().add(again, null).commitNow();
        main.getSupportFragmentManager().beginTransaction().remove(again).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void repeatingAlarmClockIsSetExactlyForEachDay() throws Exception {
        AppStart.configure();
        AlarmClockManager.setAlarmClockTime(app, 6, 30);
        AlarmClockManager.setAlarmClockRepeatDay(app, 1);
        AlarmClockManager.setAlarmClockActive(app, true);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.getNextScheduledAlarm();
        // An interval of 0 means the shadow recorded a one-shot alarm, not one registered with a
        // repeat interval.
        assertEquals(0, scheduled.interval); // not left to the system's inexact repetition

        // it goes off: the next day's is set
        app.getSystemService(AlarmManager.class).cancel(scheduled.operation);
        // The alarm was cancelled first, as the system drops an alarm once it fires, so the list
        // afterwards holds only what the receiver sets itself.
        new AlarmClockReceiver().onReceive(app, shadowOf(scheduled.operation).getSavedIntent());
        // Exactly one alarm may remain: AlarmClockReceiver at the next 6:30, compared to the
        // minute.
        assertEquals(Arrays.asList(at(AlarmClockReceiver.class.getName(), AlarmHandler.getCalendar(6, 30).getTimeInMillis())), scheduled());
    }

    @Test
    public void rebootReArmsTheWakeUpAlarmAndTheStreamAlarmClock() throws Exception {
        AppStart.configure();
        // Saving the untouched settings screen stores and schedules the default alarm. Its
        // timestamp is what each reboot below must restore.
        Robolectric.buildActivity(AlarmSettingsActivity.class).setup().get().findViewById(R.id.alarm_settings_save).performClick();
        long wakeUp = AlarmSharedPreferenceManager.getTimestamp(app);
        reboot();
        assertEquals(Arrays.asList(at(AlarmReceiver.class.getName(), wakeUp)), scheduled());

        // the drawer's "Radiowecker" too
        AlarmClockManager.setAlarmClockTime(app, 6, 30);
        AlarmClockManager.setAlarmClockActive(app, true);
        reboot();
        // scheduled sorts whole class names. So ...Services.AlarmReceiver comes before
        // ...audio.AlarmClockReceiver, because uppercase 'S' sorts before 'a', and that is the
        // order expected here.
        assertEquals(Arrays.asList(at(AlarmReceiver.class.getName(), wakeUp),
                at(AlarmClockReceiver.class.getName(), AlarmHandler.getCalendar(6, 30).getTimeInMillis())), scheduled());

        // the alarm clock switched off again: the wake-up alarm still comes back; without it, nothing does
        AlarmClockManager.setAlarmClockActive(app, false);
        reboot();
        assertEquals(Arrays.asList(at(AlarmReceiver.class.getName(), wakeUp)), scheduled());
        // With the wake-up alarm deactivated and reset and the alarm clock off, the BootReceiver
        // component is expected to be disabled in the package manager.
        AlarmHandler.deactivateAlarm(app);
        AlarmSharedPreferenceManager.saveAlarm(app, new Alarm());
        AlarmClockManager.setAlarmClockActive(app, false);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));
    }

    @Test
    public void ringingAlarmStopsOnTheLockScreen() throws Exception {
        AppStart.configure();
        AlarmSettingsActivity settings = Robolectric.buildActivity(AlarmSettingsActivity.class).setup().get();
        settings.findViewById(R.id.alarm_settings_save).performClick();
        // Every media source reports a 30000 ms length and no preparation delay, so the shadow
        // MediaPlayer can prepare and play any ringtone.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));

        // the alarm goes off: its receiver opens the lock screen
        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ringing = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmLockScreenActivity.class.getName(), ringing.getComponent().getClassName());
        List<MediaPlayer> players = new ArrayList<>();
        // The listener is set only after the broadcast, so players.get(0) is the first player
        // created once the lock screen is built.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The lock screen is built with the very intent the receiver started, so it gets whatever
        // the receiver put into it.
        ActivityController<AlarmLockScreenActivity> controller = Robolectric.buildActivity(AlarmLockScreenActivity.class, ringing).setup();
        // No ringtone was picked in settings, so the default one is shown.
        assertEquals("Aufstehen 1", ((TextView) controller.get().findViewById(R.id.alarm_lock_screen_ringtone)).getText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        assertTrue(players.get(0).isLooping());

        controller.get().findViewById(R.id.alarm_lock_screen_stop).performClick();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        // END is the MediaPlayer state after release(), so destroying the activity must have
        // released the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // rung once: the alarm is off until it is set again
        assertFalse(AlarmSharedPreferenceManager.getAlarm(app).isEnabled());
    }

    /** A reboot: the system's alarms are gone, BOOT_COMPLETED goes to the app's receivers that are enabled for it. */
    private void reboot() throws Exception {
        // Cancelling each alarm clears the shadow's list, as a restart clears the system's alarms.
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            alarms.cancel(alarm.operation);
        }
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Each receiver the package manager resolves for BOOT_COMPLETED is created by reflection
        // through its no-argument constructor and called directly with the boot intent.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(boot, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, boot);
        }
    }

    /** The receiver and time (to the minute) of each scheduled alarm, sorted. */
    private List<String> scheduled() {
        List<String> alarms = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Each entry pairs the class name from the PendingIntent's saved intent with its
            // trigger time.
            alarms.add(at(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName(), alarm.triggerAtTime));
        }
        Collections.sort(alarms);
        return alarms;
    }

    private static String at(String receiver, long time) {
        // %tF and %<tR format the same time twice, as yyyy-mm-dd and HH:MM. Seconds and
        // milliseconds are dropped, so times within the same minute compare equal.
        return String.format("%s %tF %<tR", receiver, time);
    }
}
