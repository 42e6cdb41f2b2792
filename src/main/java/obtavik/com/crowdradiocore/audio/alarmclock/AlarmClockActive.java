/*
 * Builds the list group holding the alarm on/off switch, with no child rows. The switch starts
 * from the active flag stored in preferences. Toggling it calls
 * AlarmClockManager.setAlarmClockActive, which schedules or cancels the alarm. If no time has been
 * set, the switch is turned back off and a message is shown. On success the change is tracked as
 * an activate or deactivate event and the switch is re-tinted.
 */
package obtavik.com.crowdradiocore.audio.alarmclock;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.Switch;
import android.widget.TextView;

import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.audio.AlarmClockManager;
import obtavik.com.crowdradiocore.audio.streamsettings.IStreamSettings;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.tracking.controller.tracking.TrackingManager;

import java.util.HashMap;

public class AlarmClockActive implements IStreamSettings {

    private int brandingTextColor;
    boolean currentlyActive;

    public AlarmClockActive(boolean currentlyActive) {
        this.currentlyActive = currentlyActive;
    }

    @Override
    public View getGroupView(final Context context) {
        // Color.parseColor throws IllegalArgumentException if the branding string is not a
        // parsable color.
        brandingTextColor = Color.parseColor(ConfigSharedPreferenceManager.getBranding(context).getMainTextColor());
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_alarm_clock_active, null);

        TextView header = (TextView) view.findViewById(R.id.view_alarm_click_active_header);
        header.setTextColor(brandingTextColor);
        header.setText(context.getString(R.string.alarm_clock_active));

        final Switch activeSwitch = (Switch) view.findViewById(R.id.view_alarm_click_active_switch);
        activeSwitch.setEnabled(true);
        activeSwitch.setChecked(AlarmClockManager.getAlarmClockActive(context));

        viewHelper.tintSwitch(activeSwitch);

        activeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // On success this also schedules or cancels the system alarm.
                boolean success = AlarmClockManager.setAlarmClockActive(context, b);

                if(!success) {
                    // Unchecking calls this listener again with false, which also fails while no
                    // time is stored. Its own setChecked(false) then makes no change, so the chain
                    // ends there.
                    activeSwitch.setChecked(false);
                    viewHelper.showNotificationShort(context, context.getString(R.string.alarm_clock_error_set_time_first));
                } else {
                    HashMap<String, String> values = new HashMap<>();
                    values.put("Category", "alarmclock");
                    values.put("Action", b ? "activate" : "deactivate");
                    TrackingManager.getInstance().trackUserEventWithValues(values);

                    viewHelper.tintSwitch(activeSwitch);
                }
            }
        });

        return view;
    }

    /**
     * With zero children the group does not expand, and getChildView just returns an empty View.
     */
    @Override
    public int getChildCount(Context context) {
        return 0;
    }

    @Override
    public View getChildView(Context context, int groupPosition, int childPosition, ExpandableListView listView) {
        return new View(context);
    }
}
