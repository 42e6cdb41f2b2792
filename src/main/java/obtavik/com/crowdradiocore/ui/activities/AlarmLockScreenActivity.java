package obtavik.com.crowdradiocore.ui.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.Services.AlarmHandler;
import obtavik.com.models.alarm.Alarm;
import obtavik.com.sharedpreferences.AlarmSharedPreferenceManager;

/**
 * The ringing alarm, shown over the lock screen when AlarmReceiver fires. It plays the alarm's
 * ringtone until stopped; then a weekly alarm is scheduled for its next time and any other alarm
 * is switched off, as BootReceiver does for a missed one.
 */
public class AlarmLockScreenActivity extends AppCompatActivity {

    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the activity show over the lock screen, turns the screen on and keeps it on while
        // the alarm rings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_alarm_lock_screen);

        Alarm alarm = AlarmSharedPreferenceManager.getAlarm(this);
        ((ImageView) findViewById(R.id.alarm_lock_screen_cover)).setImageResource(alarm.getRingtone().getCoverID());
        ((TextView) findViewById(R.id.alarm_lock_screen_time)).setText(String.format("%d:%02d", alarm.getHour(), alarm.getMinute()));
        ((TextView) findViewById(R.id.alarm_lock_screen_ringtone)).setText(alarm.getRingtone().getRingtoneTitle());
        findViewById(R.id.alarm_lock_screen_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAlarm();
            }
        });

        // create returns null when the ringtone cannot be prepared; the screen then shows without
        // sound.
        mediaPlayer = MediaPlayer.create(this, alarm.getRingtone().getRingtoneID());
        if (mediaPlayer != null) {
            // Loops until stopAlarm finishes the activity and onDestroy releases the player.
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Back stops the alarm like the button, so leaving this way never skips the rescheduling
        // or switching off.
        stopAlarm();
    }

    @Override
    protected void onDestroy() {
        // Released on every exit, also when the activity is destroyed without stopAlarm.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    public void stopAlarm() {
        // Read again from storage rather than kept from onCreate.
        Alarm alarm = AlarmSharedPreferenceManager.getAlarm(this);
        if (alarm.isWeekly()) {
            // The same hour and minute are scheduled again and the alarm stays enabled.
            AlarmHandler.activateAlarm(this, AlarmHandler.getCalendar(alarm.getHour(), alarm.getMinute()).getTimeInMillis());
        } else {
            alarm.setEnabled(false);
            AlarmSharedPreferenceManager.saveAlarm(this, alarm);
        }
        finish();
    }
}
