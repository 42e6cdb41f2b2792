package obtavik.com.crowdradiocore.ui.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import obtavik.com.crowdradiocore.Helper.RingtoneHelper;
import obtavik.com.crowdradiocore.Helper.ToolbarHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.Services.AlarmHandler;
import obtavik.com.crowdradiocore.ui.adapter.SoundItemAdapter;
import obtavik.com.models.alarm.Alarm;
import obtavik.com.sharedpreferences.AlarmSharedPreferenceManager;

/**
 * Sets time, repeat and ringtone of the alarm that AlarmFragment shows. Saving switches the alarm
 * on and schedules it at the next occurrence of that time.
 */
public class AlarmSettingsActivity extends AppCompatActivity {

    /**
     * Pager positions are used as indexes into this helper's ringtone list, in onPageSelected, for
     * the title and on save.
     */
    private final RingtoneHelper ringtoneHelper = new RingtoneHelper();
    private TimePicker timePicker;
    private Switch weeklySwitch;
    private ViewPager ringtonePager;
    private TextView ringtoneTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_settings);
        ToolbarHelper.brandDetailViewToolbar(this, (Toolbar) findViewById(R.id.obtavik_toolbar));

        timePicker = (TimePicker) findViewById(R.id.alarm_settings_timepicker);
        weeklySwitch = (Switch) findViewById(R.id.alarm_settings_weekly);
        ringtonePager = (ViewPager) findViewById(R.id.alarm_settings_ringtone_pager);
        ringtoneTitle = (TextView) findViewById(R.id.alarm_settings_ringtone_title);

        // getCurrentHour is 0-23 in either view; this only changes how the picker shows it.
        timePicker.setIs24HourView(true);
        ringtonePager.setAdapter(new SoundItemAdapter(getSupportFragmentManager()));
        ringtonePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ringtoneTitle.setText(ringtoneHelper.getRingtoneList().get(position).getRingtoneTitle());
            }
        });

        // With no stored alarm the picker keeps its default, the current time, and the pager its
        // first ringtone.
        Alarm alarm = AlarmSharedPreferenceManager.getAlarm(this);
        if (alarm != null) {
            timePicker.setCurrentHour(alarm.getHour());
            timePicker.setCurrentMinute(alarm.getMinute());
            weeklySwitch.setChecked(alarm.isWeekly());
            ringtonePager.setCurrentItem(ringtoneHelper.getPositionFromRingtone(alarm.getRingtone()));
        }
        // Set here because the listener fires only when the page changes, never for a first page
        // that stays at 0.
        ringtoneTitle.setText(ringtoneHelper.getRingtoneList().get(ringtonePager.getCurrentItem()).getRingtoneTitle());

        findViewById(R.id.alarm_settings_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAlarm();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, R.anim.push_out_to_right);
    }

    /**
     * The stored alarm is reused so its other fields are kept; a new one is made only when none is
     * stored.
     */
    public void saveAlarm() {
        Alarm alarm = AlarmSharedPreferenceManager.getAlarm(this);
        if (alarm == null) {
            alarm = new Alarm();
        }
        alarm.setHour(timePicker.getCurrentHour());
        alarm.setMinute(timePicker.getCurrentMinute());
        alarm.setWeekly(weeklySwitch.isChecked());
        alarm.setRingtone(ringtoneHelper.getRingtoneList().get(ringtonePager.getCurrentItem()));
        // Saving always switches the alarm on, also one that the lock screen switched off.
        alarm.setEnabled(true);
        AlarmSharedPreferenceManager.saveAlarm(this, alarm);

        // Saved before scheduling, since the lock screen reads the alarm from storage when it
        // rings.
        AlarmHandler.activateAlarm(this, AlarmHandler.getCalendar(alarm.getHour(), alarm.getMinute()).getTimeInMillis());
        // Leaves through onBackPressed to get the same exit animation.
        onBackPressed();
    }
}
