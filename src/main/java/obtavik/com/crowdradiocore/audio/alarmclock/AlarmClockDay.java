/*
 * Shows the chosen repeat option as a group header with ten child rows, one per entry of the
 * alarm_click_repeat_list array. A row's position is the repeat code that AlarmClockManager stores
 * and AlarmClockReceiver interprets. Tapping a row saves that code, which reschedules the alarm,
 * and collapses the group. getGroupView must run before getChildView, because it loads repeatList,
 * brandingTextColor and currentChildPosition, which the child rows use.
 */
package obtavik.com.crowdradiocore.audio.alarmclock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.audio.AlarmClockManager;
import obtavik.com.crowdradiocore.audio.streamsettings.IStreamSettings;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

public class AlarmClockDay implements IStreamSettings {

    private String[] repeatList;
    private int brandingTextColor;
    /**
     * Holds the stored repeat code read in getGroupView. The row at this position gets the check
     * icon.
     */
    private int currentChildPosition = 0;

    /**
     * Collapses the group and asks the list to refresh, so the header can be rebuilt with the
     * newly stored value.
     */
    public static void refreshListView(ExpandableListView listView, int groupPosition) {
        listView.collapseGroup(groupPosition);
        listView.deferNotifyDataSetChanged();
    }

    @Override
    public View getGroupView(final Context context) {
        brandingTextColor = Color.parseColor(ConfigSharedPreferenceManager.getBranding(context).getMainTextColor());

        repeatList = context.getResources().getStringArray(R.array.alarm_click_repeat_list);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_stream_settings_header, null);

        TextView header = (TextView) view.findViewById(R.id.view_stream_settings_header_header);
        TextView setting = (TextView) view.findViewById(R.id.view_stream_settings_header_setting);
        header.setTextColor(brandingTextColor);
        header.setText(context.getString(R.string.alarm_clock_repeat));
        setting.setTextColor(brandingTextColor);

        currentChildPosition = AlarmClockManager.getAlarmClockRepeatDay(context);
        updateRepeatDayTextView(currentChildPosition, setting);

        return view;
    }

    @Override
    public int getChildCount(Context context) {
        // The ten rows match codes 0 to 9: 0 is a single alarm, 1 weekdays, 2 weekend, and 3 to 9
        // Monday to Sunday. The string array needs at least ten entries, or
        // updateRepeatDayTextView throws.
        return 10;
    }

    @Override
    public View getChildView(final Context context, final int groupPosition, final int childPosition, final ExpandableListView listView) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_stream_settings_quality, null);

        final TextView settingsHeader = (TextView) view.findViewById(R.id.view_stream_settings_header_quality);
        settingsHeader.setTextColor(brandingTextColor);

        // The first row draws a top divider and the last row a bottom divider, framing the block
        // of options.
        if(childPosition == 0) {
            view.findViewById(R.id.divider_top).setVisibility(View.VISIBLE);
        }

        if(childPosition == getChildCount(context) - 1) {
            view.findViewById(R.id.divider_bottom).setVisibility(View.VISIBLE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row position is stored as the code. For example, tapping position 3 stores
                // code 3, which AlarmClockReceiver plays on Mondays.
                AlarmClockManager.setAlarmClockRepeatDay(context, childPosition);
                refreshListView(listView, groupPosition);
            }
        });

        Drawable icon = context.getResources().getDrawable(R.drawable.white_check);
        icon.setColorFilter(ColorMapper.get(ColorConstants.mapPlayerSettingsIconColor), PorterDuff.Mode.SRC_IN);


        // Each row is inflated fresh, so only the row matching the stored code shows the check.
        if(currentChildPosition == childPosition) {
            settingsHeader.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }


        updateRepeatDayTextView(childPosition, settingsHeader);


        return view;
    }

    /**
     * Looks up the label by index in repeatList, which getGroupView must have loaded. An index
     * past the array's end is rethrown as IllegalStateException.
     */
    public void updateRepeatDayTextView(int childPosition, TextView view) {
        try {
            view.setText(repeatList[childPosition]);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IllegalStateException("too many child views");
        }
    }


}
