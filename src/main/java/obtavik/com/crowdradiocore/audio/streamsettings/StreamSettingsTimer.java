/*
 * Builds the sleep-timer entry of the stream settings list: a header row showing either a live
 * countdown to the stored sleep time or a default label, and one child row with a duration picker
 * and set/remove buttons. The header rereads the stored end time from default shared preferences
 * once a second through a Handler. The child row writes or clears that time through
 * StreamSleepTimer, then collapses its group and asks the list to refresh. getGroupView stores
 * brandingTextColor, which getChildView uses for its buttons, so the child row expects the group
 * view to have been built first.
 */
package obtavik.com.crowdradiocore.audio.streamsettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.TimePicker;

import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.audio.StreamSleepTimer;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.tracking.controller.tracking.TrackingManager;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class StreamSettingsTimer implements IStreamSettings {

	private int brandingTextColor;
	/**
	 * Shared by every header this instance builds; each getGroupView call clears it, so only the
	 * newest header keeps ticking.
	 */
	Handler handler;

	@Override
	public View getGroupView(final Context context) {

		brandingTextColor = Color.parseColor(ConfigSharedPreferenceManager.getBranding(context).getMainTextColor());

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_stream_settings_header, null);

		final TextView header = (TextView)view.findViewById(R.id.view_stream_settings_header_header);
		final TextView setting = (TextView)view.findViewById(R.id.view_stream_settings_header_setting);
		header.setTextColor(brandingTextColor);
		setting.setTextColor(brandingTextColor);

		displayRemainingTime(context, header, setting);

		//Threading to display + updating time settings
		if (handler == null) {
			handler = new Handler();
		} else {
			// Drops every pending runnable from earlier header views, so they stop updating and
			// only one tick chain stays alive.
			handler.removeCallbacksAndMessages(null);
		}
		// Reschedules itself before updating, which gives one refresh per second for as long as it
		// stays posted.
		final Runnable r = new Runnable() {
			@Override
			public void run() {
				handler.postDelayed(this, 1000);
				displayRemainingTime(context, header, setting);
			}
		};
		handler.postDelayed(r, 1000);
		// Stops ticking while the header is off screen and restarts it when attached again;
		// removing first keeps a single chain instead of stacking a second one.
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				handler.removeCallbacks(r);
				handler.postDelayed(r, 1000);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				handler.removeCallbacks(r);
			}
		});

		return view;
	}

	private void displayRemainingTime(Context context, TextView header, TextView setting) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing value reads as 0, and any stored time not after now shows the default labels,
		// so an expired timer needs no cleanup here.
		long alarmTimeInMilis = sharedPreferences.getLong(StreamSleepTimer.STREAM_SLEEP_TIME_IN_MILI, 0);
		long currentTimeInMilis = System.currentTimeMillis();
		if (alarmTimeInMilis > currentTimeInMilis) {
			header.setText(context.getString(R.string.stream_settings_timer_header_until));
			long differenceInMilis = alarmTimeInMilis - currentTimeInMilis;
			int hoursLeft = (int) TimeUnit.MILLISECONDS.toHours(differenceInMilis);
			// Each unit is the total minus the whole larger units, e.g. 3,725,000 ms gives 1 hour,
			// 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, shown as "01:02:05".
			int minutesLeft = (int) (TimeUnit.MILLISECONDS.toMinutes(differenceInMilis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(differenceInMilis)));
			int secondsLeft = (int) (TimeUnit.MILLISECONDS.toSeconds(differenceInMilis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(differenceInMilis)));
			String untilAlarmTimeAsString = String.format("%02d:%02d:%02d", hoursLeft, minutesLeft, secondsLeft);
			setting.setText(untilAlarmTimeAsString);
		} else {
			header.setText(context.getString(R.string.stream_settings_timer_header));
			setting.setText(context.getString(R.string.stream_settings_timer_setting));
		}
	}

	/**
	 * Collapses the group so the picker row closes, then requests a data refresh so the header is
	 * rebuilt with the new timer state.
	 */
	public static void refreshListView (ExpandableListView listView, int position) {

        /*
         * The listView is getting collapsed and then notified
         * to update it's data.
         */
		listView.collapseGroup(position);
		listView.deferNotifyDataSetChanged();
	}

	@Override
	public int getChildCount(Context context) {
		// Exactly one child: the picker panel with its two buttons.
		return 1;
	}

	@Override
	public View getChildView(final Context context, final int groupPosition, final int childPosition, final ExpandableListView listView) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_timepicker, null);

		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.view_timepicker_timepicker);
		Button setSleepTimer = (Button) view.findViewById(R.id.view_timepicker_set_button);
		Button removeSleepTimer = (Button) view.findViewById(R.id.view_timepicker_remove);

		setSleepTimer.setBackgroundColor(Color.TRANSPARENT);
		setSleepTimer.setTextColor(brandingTextColor);
		removeSleepTimer.setBackgroundColor(Color.TRANSPARENT);
		removeSleepTimer.setTextColor(brandingTextColor);

		// The picker is read as a duration in hours and minutes, not as a clock time, so the
		// 24-hour view allows 0 hours.
		timePicker.setIs24HourView(true);

		//Initial values: 0 hours, 1 minute
		timePicker.setCurrentHour(0x00);
		timePicker.setCurrentMinute(0x01);

		setSleepTimer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A zero duration is rejected with a short notice and nothing is stored or
				// tracked.
				if (timePicker.getCurrentHour().intValue() == 0 && timePicker.getCurrentMinute().intValue() == 0) {
					viewHelper.showNotificationShort(context, context.getString(R.string.stream_sleep_timer_at_least_one_minute));
				} else {
					//Track
					HashMap<String, String> values = new HashMap<>();
					values.put("Category", "livestream");
					values.put("Action", "activateSleepTimer");
					int seconds = 0;
					// The tracked label is the duration in seconds, e.g. 1 h 30 min gives 3600 +
					// 1800 = 5400.
					seconds += timePicker.getCurrentHour().intValue() * 60 * 60;
					seconds += timePicker.getCurrentMinute().intValue() * 60;
					values.put("Label", String.format("%s", seconds));
					TrackingManager.getInstance().trackUserEventWithValues(values);

					//Set timer
					StreamSleepTimer.setStreamSleepTimer(context, timePicker.getCurrentHour(), timePicker.getCurrentMinute());

					//Display new time in view
					refreshListView(listView, groupPosition);

				}
			}
		});

		removeSleepTimer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//remove timer
				StreamSleepTimer.removeStreamSleepTimer(context);
				//reset display
				refreshListView(listView, groupPosition);
			}
		});

		return view;
	}

}
