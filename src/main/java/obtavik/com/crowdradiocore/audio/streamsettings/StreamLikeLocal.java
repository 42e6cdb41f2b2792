/*
 * Provides a header row that toggles whether the current song is in the local like list. The song
 * key is built from the metadata's title and artist and checked with SongLikeHelper when the view
 * is built. The click handler then saves or deletes that key and updates the status text. It sends
 * a tracking event only when saving.
 */
package obtavik.com.crowdradiocore.audio.streamsettings;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import obtavik.com.crowdradiocore.Helper.SongLikeHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.models.response.streams.StreamMetaData;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.tracking.controller.tracking.TrackingManager;

import java.util.HashMap;

public class StreamLikeLocal implements IStreamSettings {

    /**
     * Cached saved state, refreshed each time getGroupView runs and flipped by the click handler;
     * every view built by one instance shares it.
     */
    private boolean isAlreadySaved = false;
    private StreamMetaData streamMetaData;

    public StreamLikeLocal(StreamMetaData streamMetaData)
    {
        this.streamMetaData = streamMetaData;
    }

    @Override
    public View getGroupView(final Context context) {
        int brandingTextColor = Color.parseColor(ConfigSharedPreferenceManager.getBranding(context).getMainTextColor());
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_stream_settings_header, null);

        final TextView setting = (TextView)view.findViewById(R.id.view_stream_settings_header_setting);
        setting.setTextColor(brandingTextColor);
        // The key is title, dash, artist: for title Song and artist Band it is Song-Band, and that
        // same string is used for lookup, save and delete.
        final String currentSong = String.format("%s-%s",streamMetaData.getTitle(),streamMetaData.getArtist());
        this.isAlreadySaved = SongLikeHelper.songAvailable(context, currentSong);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("song_test", currentSong);
                // The click works from the cached flag, not a fresh lookup, so a change made
                // elsewhere after the view was built is not seen.
                if(!isAlreadySaved)
                {
                    isAlreadySaved = true;
                    SongLikeHelper.putSong(context, currentSong);
                    setting.setText(context.getString(R.string.stream_like_local_song_saved));
                    HashMap<String, String> values = new HashMap<>();
                    values.put("Category", "livestream");
                    values.put("Action", "rememberSong");
                    values.put("Label", streamMetaData.getTitle());
                    TrackingManager.getInstance().trackUserEventWithValues(values);
                }
                else
                {
                    // Deleting sends no tracking event, and clearing the text removes the saved
                    // note.
                    SongLikeHelper.deleteSong(context, currentSong);
                    isAlreadySaved = false;
                    setting.setText("");
                }
            }
        });

        TextView header = (TextView) view.findViewById(R.id.view_stream_settings_header_header);
        header.setText(context.getString(R.string.stream_like_like_song));
        header.setTextColor(brandingTextColor);
        // Sets the initial status text from the lookup done above.
        if(isAlreadySaved)
            setting.setText(context.getString(R.string.stream_like_local_song_saved));
        else
            setting.setText("");

        return view;
    }

    @Override
    /**
     * returns the amount of child views
     */
    public int getChildCount(Context context) {
        return 0;
    }

    @Override
    public View getChildView(Context context, int groupPosition, int childPosition, ExpandableListView view) {
        return new View(context);
    }
}
