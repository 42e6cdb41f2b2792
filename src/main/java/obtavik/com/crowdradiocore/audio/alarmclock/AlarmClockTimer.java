/*
 * Builds the group that shows the stored alarm time, or "-" when none is set, with one child
 * holding a 24-hour TimePicker and a set button. Pressing the button saves the picker's hour and
 * minute through AlarmClockManager.setAlarmClockTime, which reschedules the alarm, then collapses
 * the group. brandingTextColor is set in getGroupView and read when the child is built, so the
 * group view must be built first.
 */
package obtavik.com.crowdradiocore.audio.alarmclock;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.TimePicker;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.audio.AlarmClockManager;
import obtavik.com.crowdradiocore.audio.streamsettings.IStreamSettings;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

public class AlarmClockTimer implements IStreamSettings {

    private int brandingTextColor;

    /**
     * Collapses the group and asks the list to refresh, so the header can show the newly saved
     * time.
     */
    public static void refreshListView(ExpandableListView listView, int groupPosition) {
        listView.collapseGroup(groupPosition);
        listView.deferNotifyDataSetChanged();
    }

    @Override
    public View getGroupView(Context context) {
        brandingTextColor = Color.parseColor(ConfigSharedPreferenceManager.getBranding(context).getMainTextColor());

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_stream_settings_header, null);

        TextView header = (TextView) view.findViewById(R.id.view_stream_settings_header_header);
        TextView setting = (TextView) view.findViewById(R.id.view_stream_settings_header_setting);
        header.setTextColor(brandingTextColor);
        header.setText(context.getString(R.string.alarm_clock_time_of_day));
        setting.setTextColor(brandingTextColor);

        int hours = AlarmClockManager.getAlarmClockTimeHours(context);
        int minutes = AlarmClockManager.getAlarmClockTimeMinutes(context);
        // If either part is still the Integer.MIN_VALUE marker, the time counts as unset.
        if(hours == Integer.MIN_VALUE || minutes == Integer.MIN_VALUE) {
            setting.setText("-");
        } else {
            // The hour is left unpadded and the minutes are padded to two digits, so 7 and 5
            // display as "7:05".
            setting.setText(hours + ":" + String.format("%02d", minutes));
        }

        return view;
    }

    @Override
    public int getChildCount(Context context) {
        return 1;
    }

    @Override
    public View getChildView(final Context context, final int groupPosition, int childPosition, final ExpandableListView listView) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_alarm_clock_timepicker, null);

        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.view_alarm_clock_timepicker);
        final Button setTime = (Button) view.findViewById(R.id.view_alarm_clock_set_button);
        // A color of 0 is fully transparent, so the button shows no background.
        setTime.setBackgroundColor(0);

        setTime.setTextColor(brandingTextColor);
        // 24-hour mode gives hours from 0 to 23, matching the HOUR_OF_DAY field that
        // AlarmClockManager sets.
        timePicker.setIs24HourView(true);

        int hours = AlarmClockManager.getAlarmClockTimeHours(context);
        int minutes = AlarmClockManager.getAlarmClockTimeMinutes(context);

        // The picker is preset only when both parts are stored; otherwise it keeps its default
        // time.
        if(hours != Integer.MIN_VALUE && minutes != Integer.MIN_VALUE) {
            timePicker.setCurrentHour(hours);
            timePicker.setCurrentMinute(minutes);
        }

        setTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the time reschedules the alarm only if it is active; it does not switch
                // the alarm on.
                AlarmClockManager.setAlarmClockTime(context, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                refreshListView(listView, groupPosition);
            }
        });

        return view;
    }
}
