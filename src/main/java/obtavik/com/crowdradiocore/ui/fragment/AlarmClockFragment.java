/*
 * Shows an expandable list of alarm-clock settings on a background in the branding color.
 * onCreateView inflates the layout, binds its views and then runs setup, which wraps two local
 * steps (setting the log tag and building the list) between inherited setup calls. setupOptions
 * uses the bound views, so binding must happen before setup.
 */
package obtavik.com.crowdradiocore.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.audio.alarmclock.AlarmClockActive;
import obtavik.com.crowdradiocore.audio.alarmclock.AlarmClockDay;
import obtavik.com.crowdradiocore.audio.alarmclock.AlarmClockTimer;
import obtavik.com.crowdradiocore.audio.streamsettings.StreamSettingsConfig;
import obtavik.com.crowdradiocore.ui.adapter.StreamSettingsExpandableListAdapter;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

public class AlarmClockFragment extends CAFragment
{
    @BindView(R.id.stream_settings_expandable_listview)
    ExpandableListView expandableListView;

    @BindView(R.id.activity_stream_settings)
    RelativeLayout mainLayout;


    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState)
    {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View layout = _inflater.inflate(R.layout.activity_stream_settings, _container, false);
        ButterKnife.bind(this, layout);
        setup();

        return layout;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    private void setup()
    {
        setupBasic();
        setupVariables();
        setupOptions();
        setupVisibilityOnStart();
    }

    private void setupVariables()
    {
        logTag = "fragment_alarm";
    }

    private void setupOptions()
    {
        // Color.parseColor throws IllegalArgumentException if the stored branding string is not a
        // recognised color format.
        String brandingBackgroundColor = ConfigSharedPreferenceManager.getBranding(getContext()).getBackgroundColor();
        mainLayout.setBackgroundColor(Color.parseColor(brandingBackgroundColor));

        // The three entries are added in this order to the config that the adapter receives, and
        // the last one is created with true.
        StreamSettingsConfig alarmClockSettingConfig = new StreamSettingsConfig();
        alarmClockSettingConfig.addStreamSettings(new AlarmClockDay());
        alarmClockSettingConfig.addStreamSettings(new AlarmClockTimer());
        alarmClockSettingConfig.addStreamSettings(new AlarmClockActive(true));

        expandableListView.setAdapter(new StreamSettingsExpandableListAdapter(getActivity(), alarmClockSettingConfig));
    }
}
