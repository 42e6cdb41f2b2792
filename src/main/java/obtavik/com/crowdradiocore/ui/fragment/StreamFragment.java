package obtavik.com.crowdradiocore.ui.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.audio.StreamPlayerService;
import obtavik.com.crowdradiocore.ui.activities.MainActivity;
import obtavik.com.crowdradiocore.ui.templating.TemplateViewProvider;
import obtavik.com.models.response.appstart.StreamDescription;

/**
 * One stream page. It hosts the player and playlist child fragments for a StreamDescription and
 * refreshes them on a timer.
 */
public class StreamFragment extends CAFragment {

    /**
     * The playlist update interval in milliseconds as int.
     */
    private static final int PLAYLIST_UPDATE_INTERVAL = 15000;

    /**
     * The arguments key for the {@link #streamDescription}.
     */
    public static final String STREAM_DESCRIPTION = "STREAM_DESCRIPTION";

    /**
     * The handler, which executes the {@link #playlistUpdateRunnable} for playlist updates.
     */
    private static Handler handler = new Handler();

    /**
     * Whether the playlist is updated every 15 seconds.
     */
    private boolean updatePlaylist = true;

    /**
     * The {@link StreamDescription} for this instance.
     */
    private StreamDescription streamDescription;

    /**
     * The runnable for exectuing the playlist reloading.
     */
    private Runnable playlistUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // && binds tighter than ||, so this reads (service playing) || updatePlaylist. The
            // page reloads every 15 s while visible, and also while audio plays when hidden.
            if (MainActivity.getmService() != null && MainActivity.getmService().isPlayerPlaying() || updatePlaylist) {
                reloadPlaylist();
                handler.postDelayed(this, PLAYLIST_UPDATE_INTERVAL);
            } else if (MainActivity.getmService() != null && MainActivity.getmService().isPlayerStopped()) {
                // The loop ends only here, when the page is hidden and the service reports
                // stopped. No new post is made.
                Log.d("ObtaVik App", "the audio service is stopped, so also stopping playlist updates");
            } else {
                // With no service, or a service neither playing nor stopped, the runnable keeps
                // rescheduling without reloading.
                handler.postDelayed(this, PLAYLIST_UPDATE_INTERVAL);
            }
        }
    };

    /**
     * The function for only creating a new instance with stream description
     *
     * @param _streamDescription {@link StreamDescription} the stream description for displaying radio stream metadata
     * @return the fragment instance
     */
    public static Fragment newInstance(StreamDescription _streamDescription) {
        // create missing bundle
        Bundle radioFragmentBundle = new Bundle();
        radioFragmentBundle.putSerializable(STREAM_DESCRIPTION, _streamDescription);
        radioFragmentBundle.putBoolean("VISIBLE_ON_CREATION", false);
        // instantiate fragment
        StreamFragment streamFragment = new StreamFragment();
        streamFragment.setArguments(radioFragmentBundle);
        return streamFragment;
    }

    /**
     * onCreate
     *
     * @param _savedInstanceState {@link Bundle} the saved instance state
     */
    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // The stream description is required. Missing arguments fail here instead of at the first
        // use in setup.
        if (getArguments() == null || getArguments().getSerializable(STREAM_DESCRIPTION) == null) {
            throw new IllegalStateException("Stream description object is required");
        }
        streamDescription = (StreamDescription) getArguments().getSerializable(STREAM_DESCRIPTION);
    }

    /**
     * onCreateView
     *
     * @param _inflater           {@link LayoutInflater} the inflater object in the container of this fragment
     * @param _container          {@link ViewGroup} the view container
     * @param _savedInstanceState {@link Bundle} the saved instance state
     * @return {@link View} the inflated view for the displayed page
     */
    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
        View view = _inflater.inflate(R.layout.fragment_stream_display, _container, false);
        setup(view);
        return view;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Showing the page restarts the update loop at once.
        setPlaylistUpdateable(true);
    }

    @Override
    public void onHidden() {
        super.onHidden();
        // Hiding leaves the posted runnable in place. It only clears updatePlaylist, which the
        // runnable checks on its next run.
        setPlaylistUpdateable(false);
    }

    @Override
    public void onDestroy() {
        // stop the playlist update loop of this instance
        handler.removeCallbacks(playlistUpdateRunnable);
        super.onDestroy();
    }

    /**
     * Getter for the stream description object
     *
     * @return {@link StreamDescription} the stream description object for this instance
     */
    public StreamDescription getStreamDescription() {
        return this.streamDescription;
    }

    /**
     * Passing update from service up to correct player module
     *
     * @param _streamDescription {@link StreamDescription} the descriptin for the stream to update
     * @param _status            {@link obtavik.com.crowdradiocore.audio.StreamPlayerService.playerStatus} the player status that should be set
     */
    public void updatePlayerStatus(StreamDescription _streamDescription, StreamPlayerService.playerStatus _status) {
        // retrieve player module
        PlayerModuleFragment playerModuleFragment = (PlayerModuleFragment) getChildFragmentManager().findFragmentById(R.id.fragment_player_module);
        // update the player status
        playerModuleFragment.updatePlayerStatus(_streamDescription, _status);
    }

    /*
        private functions
     */

    /**
     * setup
     *
     * @param _view {@link View} the view for setting up layout components.
     */
    private void setup(View _view) {
        // run central setup instructions
        setupBasic();

        // run setup for custom things
        setupVariables();
        setupTracking();
        setupStream(_view);
    }

    /**
     * Setup the custom variables in here
     */
    private void setupVariables() {
        // set tag for logcat
        logTag = String.format("fragment_stream_%s", this.streamDescription.getConfig().getTitle().toLowerCase());
    }

    private void setupTracking() {
        // put all values to track, when this item page is displayed
        trackingValues.put("Views", "player");
        // The second tracking value is keyed "2" and holds the stream title.
        trackingValues.put("2", this.streamDescription.getConfig().getTitle());
    }

    /**
     * setupStream
     *
     * @param _view {@link View} the view for setting up layout components.
     */
    private void setupStream(View _view) {
        Fragment playerModuleFragment = PlayerModuleFragment.newInstance(this.streamDescription);
        Fragment playlistModuleFragment = PlaylistModuleFragment.newInstance(this.streamDescription);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_player_module, playerModuleFragment);

        // resize fragments according to player design
        Point layoutWeights = new TemplateViewProvider(getActivity(), this.streamDescription.getPlayerDesign()).getPlayerSizes();
        final FrameLayout playerModuleView = ButterKnife.findById(_view, R.id.fragment_player_module);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playerModuleView.getLayoutParams();
        // Point x is the player's weight and y the playlist's in the parent LinearLayout. For
        // example, (2, 1) gives the player two thirds of the weighted space.
        layoutParams.weight = layoutWeights.x;
        playerModuleView.setLayoutParams(layoutParams);
        final FrameLayout playlistModuleView = ButterKnife.findById(_view, R.id.fragment_playlist_module);
        LinearLayout.LayoutParams layoutParamsList = (LinearLayout.LayoutParams) playlistModuleView.getLayoutParams();
        layoutParamsList.weight = layoutWeights.y;
        playlistModuleView.setLayoutParams(layoutParamsList);

        // Both module fragments are always added, even when hidden, so the lookups by container id
        // in reloadPlaylist can find them.
        transaction.replace(R.id.fragment_playlist_module, playlistModuleFragment);
        // hide the playlist module frame if the playlist is disabled
        if (this.streamDescription.getConfig().getPlaylist() != 1) {
            // The playlist is shown only when the config playlist value equals 1. Any other value
            // hides both the frame and the fragment.
            playlistModuleView.setVisibility(View.GONE);
            transaction.hide(playlistModuleFragment);
        } else {
            playlistModuleView.setVisibility(View.VISIBLE);
        }

        // render the player and playlist module to current fragment view
        transaction.commit();

        // make sure the view is layed out and pass the players bottom coordinate for rendering the stream display dots according to it
        playerModuleView.post(new Runnable() {
            // This runs after layout, so getBottom() has a real value. The parent must be a
            // RadioFragment, or the cast throws.
            @Override
            public void run() {
                ((RadioFragment) getParentFragment()).renderStreamDisplayDots(playerModuleView.getBottom());
            }
        });
    }

    /**
     * setPlaylistUpdateable
     *
     * @param _state the updating state for the playlist module of this page
     */
    private void setPlaylistUpdateable(boolean _state) {
        Log.d(logTag, String.format("update playlist %s", _state));
        // remove callbacks if set before set the new value
        if (_state) {
            // Removing first keeps a single loop. Without it, each onVisible would start another
            // chain and reload more often.
            handler.removeCallbacks(playlistUpdateRunnable);
            // Posted without delay, so the playlist reloads as soon as the page shows.
            handler.post(playlistUpdateRunnable);
        }
        // set the playlist update state
        updatePlaylist = _state;
    }

    /**
     * Refreshes the player status and the playlist. A child fragment that is not found is skipped.
     */
    private void reloadPlaylist() {
        try {
            // retrieve player module
            PlayerModuleFragment playerModuleFragment = (PlayerModuleFragment) getChildFragmentManager().findFragmentById(R.id.fragment_player_module);
            if (playerModuleFragment != null) {
                playerModuleFragment.updatePlayerStatus();
            }
            // retrieve playlist module
            PlaylistModuleFragment playlistModuleFragment = (PlaylistModuleFragment) getChildFragmentManager().findFragmentById(R.id.fragment_playlist_module);
            if (playlistModuleFragment != null) {
                // Passes the current visibility flag through to the playlist module.
                playlistModuleFragment.reloadPlaylist(updatePlaylist);
            }
        } catch (IllegalStateException _illegalStateException) {
            // getChildFragmentManager throws this when the fragment is not attached. It is caught
            // so that the runnable still reposts itself after a failed reload.
            _illegalStateException.printStackTrace();
        }

    }

}
