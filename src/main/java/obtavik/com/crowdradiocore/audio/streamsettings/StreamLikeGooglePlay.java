/*
 * Supplies a one-row settings group whose header, when tapped, passes the stream metadata given at
 * construction to OpenSongInExternalAppsHelper.openGooglePlayForSong. The header text uses the
 * branding's main text color, and the group has no children.
 */
package obtavik.com.crowdradiocore.audio.streamsettings;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.audio.streamhelper.OpenSongInExternalAppsHelper;
import obtavik.com.models.response.streams.StreamMetaData;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

public class StreamLikeGooglePlay implements IStreamSettings {

    private StreamMetaData streamMetaData;

    public StreamLikeGooglePlay(StreamMetaData streamMetaData)
    {
        this.streamMetaData = streamMetaData;
    }


    @Override
    public View getGroupView(final Context context) {

        // Color.parseColor throws IllegalArgumentException if the branding string is not a
        // parseable color, so the header cannot be built then.
        int brandingTextColor = Color.parseColor(ConfigSharedPreferenceManager.getBranding(context).getMainTextColor());

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_stream_settings_header, null);
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The metadata held since construction is used, so a different song needs a new
                // instance.
                OpenSongInExternalAppsHelper.openGooglePlayForSong(context, streamMetaData);
            }
        });

        TextView header = (TextView) view.findViewById(R.id.view_stream_settings_header_header);
        header.setText(context.getString(R.string.stream_like_open_in_google_play));
        header.setTextColor(brandingTextColor);

        TextView setting = (TextView) view.findViewById(R.id.view_stream_settings_header_setting);
        // INVISIBLE rather than GONE keeps the setting slot's space in the header layout.
        setting.setVisibility(View.INVISIBLE);

        return view;
    }

    @Override
    public int getChildCount(Context context) {
        // With zero children, the list has no child positions to request from getChildView.
        return 0;
    }

    @Override
    public View getChildView(Context context, int groupPosition, int childPosition, ExpandableListView view) {
        return new View(context);
    }
}
