package obtavik.com.crowdradiocore.ui.activities;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import obtavik.com.crowdradiocore.AppStart;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.audio.StreamSleepAlarmReceiver;
import obtavik.com.crowdradiocore.audio.StreamSleepTimer;
import obtavik.com.models.response.appstart.AppAlert;
import obtavik.com.sharedpreferences.AppStartSharedPreferenceManager;
import obtavik.com.sharedpreferences.PushServiceSharedPreferenceManager;
import obtavik.com.sharedpreferences.SettingsSharedPreferenceManager;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The announcement and the settings screens: privacy, notifications and the player's settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppStart.configure();
    }

    @Test
    public void announcementShowsTheAlertAndAcceptingGoesOnToTheMainScreen() {
        // The id is a number in the JSON, but accepting stores it as the string "7".
        AppAlert alert = new Gson().fromJson("{\"id\":7,\"title\":\"Neu\",\"text\":\"Jetzt <b>live</b> dabei\"}", AppAlert.class);
        AnnouncementActivity activity = Robolectric.buildActivity(AnnouncementActivity.class,
                new Intent(app, AnnouncementActivity.class).putExtra("KEY_APP_ALERT", alert)).setup().get();
        assertEquals("Neu", ((TextView) activity.findViewById(R.id.textview_title)).getText().toString());
        // The HTML in the text is rendered, so its tags do not appear in the shown text.
        assertEquals("Jetzt live dabei", ((TextView) activity.findViewById(R.id.textview_description)).getText().toString());

        activity.findViewById(R.id.button_accept).performClick();
        // The stored id is what stops a later start from showing this announcement again.
        assertTrue(AppStartSharedPreferenceManager.getAcceptedIds(app).contains("7"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacySwitchStoresTheCrashReportSetting() {
        SettingsPrivacyActivity activity = Robolectric.buildActivity(SettingsPrivacyActivity.class).setup().get();
        // the backend's app start turns tracking on, so its switch is offered
        assertTrue(activity.findViewById(R.id.settings_privacy_tracking).isShown());
        Switch reports = (Switch) activity.findViewById(R.id.settings_privacy_reports);
        // Crash reports start off.
        assertFalse(reports.isChecked());

        reports.performClick();
        assertTrue(SettingsSharedPreferenceManager.isReportsEnabled(app, false));
    }

    @Test
    public void notificationSwitchesStoreTheSubscriptionAndTheTags() throws Exception {
        SettingsNotificationsActivity activity = Robolectric.buildActivity(SettingsNotificationsActivity.class).setup().get();
        Switch subscription = (Switch) activity.findViewById(R.id.settings_notifications_subscription);
        LinearLayout tags = (LinearLayout) activity.findViewById(R.id.settings_notifications_tags);
        // the first start leaves push off; one switch per tag of the app start, off with it
        assertFalse(subscription.isChecked());
        assertEquals(3, tags.getChildCount());
        assertEquals(activity.getString(R.string.settings_notificatoins_tags__news), ((Switch) tags.getChildAt(0)).getText().toString());
        // Tag switches stay disabled while the subscription is off.
        assertFalse(tags.getChildAt(0).isEnabled());
        // OneSignal, set up with the backend's app id, holds what the start sent
        assertFalse(OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserSubscriptionSetting());
        assertEquals("true", oneSignalTags().getString("traffic"));

        subscription.performClick();
        assertTrue(PushServiceSharedPreferenceManager.getSubscription(app));
        assertTrue(OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserSubscriptionSetting());
        // Subscribing enables the tag switches.
        assertTrue(tags.getChildAt(1).isEnabled());

        // Child 0 is news and child 1 is traffic. The click turns traffic off and leaves news on.
        tags.getChildAt(1).performClick();
        assertEquals("false", PushServiceSharedPreferenceManager.getUserTags(app).get("traffic"));
        assertEquals("true", PushServiceSharedPreferenceManager.getUserTags(app).get("news"));
        assertEquals("false", oneSignalTags().getString("traffic"));
        assertEquals("true", oneSignalTags().getString("news"));
    }

    /** The tags OneSignal's user state holds to sync (the SDK hands them out only for a player id its server gave). */
    private static JSONObject oneSignalTags() throws Exception {
        // This reads the SDK's internal fields by name; if a field is renamed, this throws
        // NoSuchFieldException.
        Field state = Class.forName("com.onesignal.OneSignalStateSynchronizer").getDeclaredField("toSyncUserState");
        state.setAccessible(true);
        // The field is static, so no instance is needed.
        Object userState = state.get(null);
        Field values = userState.getClass().getDeclaredField("syncValues");
        values.setAccessible(true);
        // getJSONObject throws JSONException when the state holds no tags.
        return ((JSONObject) values.get(userState)).getJSONObject("tags");
    }

    @Test
    public void sleepTimerSetInThePlayerSettingsArmsTheTimer() {
        // as the player's settings button opens the screen
        Intent intent = new Intent(app, StreamSettingsActivity.class).putExtra("Stream_Settings_Sleep_Timer", true)
                .putExtra("Stream_Settings_Stream_Quality", true).putExtra("Stream_Current_Volume", 1f)
                .putExtra("Tag", "settingsPlayer").putExtra("Stream_Name", "Live");
        StreamSettingsActivity activity = Robolectric.buildActivity(StreamSettingsActivity.class, intent).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.stream_settings_expandable_listview);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount()); // volume, sleep timer, quality

        // Group 1 is the sleep timer, whose child view holds the picker.
        list.expandGroup(1);
        // Idling lays out the expanded child, so its set button can be found.
        shadowOf(Looper.getMainLooper()).idle();
        // This is taken before the click. The picker's 0:01 is 60000 ms, so the trigger falls
        // between before + 60000 and now + 60000.
        long before = System.currentTimeMillis();
        activity.findViewById(R.id.view_timepicker_set_button).performClick(); // the picker starts at 0:01

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(StreamSleepAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
        // The same millisecond trigger time is also kept in the default preferences.
        assertEquals(alarm.triggerAtTime, PreferenceManager.getDefaultSharedPreferences(app).getLong(StreamSleepTimer.STREAM_SLEEP_TIME_IN_MILI, 0));
    }
}
