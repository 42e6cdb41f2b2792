/*
 * Provides the stream-quality group of the settings list. The header shows the preferred quality
 * read from StreamQualitySingleton, and three child rows offer high, low and auto, with a tinted
 * check icon on the row matching the stored preference. Tapping a row stores the new preference
 * and sends a tracking event. It then passes the list and group position to
 * StreamSettingsTimer.refreshListView and starts StreamPlayerService with the quality-changed
 * extra. getGroupView must be called before the children are built, because it sets the text color
 * they use.
 */
package obtavik.com.crowdradiocore.audio.streamsettings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.audio.StreamPlayerService;
import obtavik.com.crowdradiocore.audio.quality.StreamQualitySingleton;
import obtavik.com.crowdradiocore.audio.streamhelper.PlayerActionReceiver;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.tracking.controller.tracking.TrackingManager;

import java.util.HashMap;

public class StreamSettingsQuality implements IStreamSettings {

    /**
     * Label of the last tapped option; it is set only in the click handler and used as the
     * tracking label.
     */
    private String currentQuality;
    /**
     * Assigned in getGroupView; children built before that carry 0, a transparent color.
     */
    private int brandingTextColor;

    public StreamSettingsQuality()
    {
    }


    @Override
    public View getGroupView(Context context) {

        brandingTextColor = Color.parseColor(ConfigSharedPreferenceManager.getBranding(context).getMainTextColor());
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_stream_settings_header, null);
        TextView header = (TextView)view.findViewById(R.id.view_stream_settings_header_header);
        TextView setting = (TextView)view.findViewById(R.id.view_stream_settings_header_setting);

        header.setTextColor(brandingTextColor);
        header.setText(context.getString(R.string.stream_quality_header));
        setting.setTextColor(brandingTextColor);

        StreamQualitySingleton.StreamQualityOption chosenQuality = StreamQualitySingleton.getInstance().getPreferredStreamQuality(context);

        // Any preference other than high or low, including auto, shows the auto label.
        if (chosenQuality == StreamQualitySingleton.StreamQualityOption.QUALITY_HIGH) {
            setting.setText(context.getString(R.string.stream_quality_high));
        } else if (chosenQuality == StreamQualitySingleton.StreamQualityOption.QUALITY_LOW) {
            setting.setText(context.getString(R.string.stream_quality_low));
        } else {
            setting.setText(context.getString(R.string.stream_quality_auto));
        }

        return view;
    }

    @Override
    public int getChildCount(Context context) {
        // Fixed at three, matching positions 0 high, 1 low and 2 auto in getChildView.
        return 3;
    }

    @Override
    public View getChildView(final Context context, final int groupPosition, final int childPosition, final ExpandableListView listView) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.view_stream_settings_quality, null);

        // Only the first row shows the top divider, and only the last row, position 2, shows the
        // bottom one.
        if (childPosition == 0) {
            view.findViewById(R.id.divider_top).setVisibility(View.VISIBLE);
        }

        if (childPosition == getChildCount(context) - 1) {
            view.findViewById(R.id.divider_bottom).setVisibility(View.VISIBLE);
        }

        // Sets child text
        // get TextView for child layout
        TextView settingsHeader = (TextView) view.findViewById(R.id.view_stream_settings_header_quality);
        settingsHeader.setTextColor(brandingTextColor);

        // get current chosenQuality
        final StreamQualitySingleton.StreamQualityOption chosenQuality = StreamQualitySingleton.getInstance().getPreferredStreamQuality(context);

        final Drawable icon = context.getResources().getDrawable(R.drawable.white_check);
        // SRC_IN paints the mapped color over the icon's opaque pixels, tinting the check mark.
        icon.setColorFilter(ColorMapper.get(ColorConstants.mapPlayerSettingsIconColor), PorterDuff.Mode.SRC_IN);

        String title = "";

        final StreamQualitySingleton.StreamQualityOption currentStreamQuality;

        // Any position beyond 2 maps to auto with an empty title; with a count of 3, the list does
        // not reach that case.
        switch (childPosition) {
            case 0:
                title = context.getString(R.string.stream_quality_high);
                currentStreamQuality = StreamQualitySingleton.StreamQualityOption.QUALITY_HIGH;
                break;
            case 1:
                title = context.getString(R.string.stream_quality_low);
                currentStreamQuality = StreamQualitySingleton.StreamQualityOption.QUALITY_LOW;
                break;
            case 2:
                title = context.getString(R.string.stream_quality_auto);
                currentStreamQuality = StreamQualitySingleton.StreamQualityOption.QUALITY_AUTO;
                break;
            default:
                currentStreamQuality = StreamQualitySingleton.StreamQualityOption.QUALITY_AUTO;
                break;
        }

        // Only the row whose option equals the stored preference gets the check icon; with low
        // stored, for example, only position 1 shows it.
        if (chosenQuality == currentStreamQuality) {
            settingsHeader.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }

        settingsHeader.setText(title);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The click switch sends every position other than 0 and 1 to auto, matching the
                // display mapping.
                switch (childPosition) {
                    case 0:
                        StreamQualitySingleton.getInstance().setPreferredStreamQuality(context,StreamQualitySingleton.StreamQualityOption.QUALITY_HIGH);
                        currentQuality = context.getString(R.string.stream_quality_high);
                        break;
                    case 1:
                        StreamQualitySingleton.getInstance().setPreferredStreamQuality(context, StreamQualitySingleton.StreamQualityOption.QUALITY_LOW);
                        currentQuality = context.getString(R.string.stream_quality_low);
                        break;
                    default:
                        StreamQualitySingleton.getInstance().setPreferredStreamQuality(context, StreamQualitySingleton.StreamQualityOption.QUALITY_AUTO);
                        currentQuality = context.getString(R.string.stream_quality_auto);
                        break;
                }

                HashMap<String, String> values = new HashMap<>();
                values.put("Category", "livestream");
                values.put("Action", "changeQualitySettingsScreen");
                values.put("Label", currentQuality);
                // The label is the localized option string, so the tracked value depends on the
                // device language.
                TrackingManager.getInstance().trackUserEventWithValues(values);

                // This comes after the preference is stored, so any rows rebuilt from it read the
                // new value.
                StreamSettingsTimer.refreshListView(listView, groupPosition);
                // tell the player service that the preferred quality changed
                final Intent serviceInt = new Intent(context, StreamPlayerService.class);
                // The intent carries only the flag, not the chosen quality, which was stored
                // through StreamQualitySingleton above.
                serviceInt.putExtra(PlayerActionReceiver.STREAM_PLAY_CHANGED_QUALITY, true);
                context.startService(serviceInt);
            }
        });
        return view;
    }

}
