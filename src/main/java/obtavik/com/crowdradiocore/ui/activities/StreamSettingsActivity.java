package obtavik.com.crowdradiocore.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.audio.streamsettings.StreamLikeGooglePlay;
import obtavik.com.crowdradiocore.audio.streamsettings.StreamLikeLocal;
import obtavik.com.crowdradiocore.audio.streamsettings.StreamLikeLocalList;
import obtavik.com.crowdradiocore.audio.streamsettings.StreamLikeSpotify;
import obtavik.com.crowdradiocore.audio.streamsettings.StreamSettingsConfig;
import obtavik.com.crowdradiocore.audio.streamsettings.StreamSettingsQuality;
import obtavik.com.crowdradiocore.audio.streamsettings.StreamSettingsTimer;
import obtavik.com.crowdradiocore.audio.streamsettings.StreamVolume;
import obtavik.com.crowdradiocore.ui.adapter.StreamSettingsExpandableListAdapter;
import obtavik.com.models.response.streams.StreamMetaData;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

/**
 * Player settings of the stream named by Stream_Name, pulled up from the player module. The
 * volume group is always shown; the boolean extras add sleep timer, stream quality and the
 * likes of the song passed as Stream_Like_Current_Song.
 */
public class StreamSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_settings);
        // The branding background is a color string; Color.parseColor throws on one it cannot
        // read.
        findViewById(R.id.activity_stream_settings).setBackgroundColor(Color.parseColor(ConfigSharedPreferenceManager.getBranding(this).getBackgroundColor()));

        setTitle(getIntent().getStringExtra("Stream_Name"));
        // Needs a theme with an action bar; without one this call throws.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((ExpandableListView) findViewById(R.id.stream_settings_expandable_listview)).setAdapter(new StreamSettingsExpandableListAdapter(this, getStreamSettingsConfig()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // the way back of pull_up_from_bottom
        overridePendingTransition(android.R.anim.fade_in, R.anim.push_out_to_bottom);
    }

    private StreamSettingsConfig getStreamSettingsConfig() {
        // Groups are added in this order: volume, timer, quality, the song's likes, and last the
        // list of local likes.
        StreamSettingsConfig config = new StreamSettingsConfig();
        // The "Tag" extra names the player button, which the volume group tracks as action.
        config.addStreamSettings(new StreamVolume(getIntent().getFloatExtra("Stream_Current_Volume", 0), getIntent().getStringExtra("Tag")));
        // A missing flag counts as false, so an intent with no flags gives the volume group only.
        if (getIntent().getBooleanExtra("Stream_Settings_Sleep_Timer", false)) {
            config.addStreamSettings(new StreamSettingsTimer());
        }
        if (getIntent().getBooleanExtra("Stream_Settings_Stream_Quality", false)) {
            config.addStreamSettings(new StreamSettingsQuality());
        }

        // The likes need a song; before the first meta data there is none.
        StreamMetaData song = (StreamMetaData) getIntent().getSerializableExtra("Stream_Like_Current_Song");
        if (song != null) {
            if (getIntent().getBooleanExtra("Stream_Like_Local", false)) {
                config.addStreamSettings(new StreamLikeLocal(song));
            }
            if (getIntent().getBooleanExtra("Stream_Like_Google_Play", false)) {
                config.addStreamSettings(new StreamLikeGooglePlay(song));
            }
            if (getIntent().getBooleanExtra("Stream_Like_Spotify", false)) {
                config.addStreamSettings(new StreamLikeSpotify(song));
            }
        }
        // The list of local likes needs no song, so it shows even before the first meta data
        // whenever local likes are on.
        if (getIntent().getBooleanExtra("Stream_Like_Local", false)) {
            config.addStreamSettings(new StreamLikeLocalList());
        }
        return config;
    }
}
