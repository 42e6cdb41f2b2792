/*
 * Plays a URL with ExoPlayer behind the IVideoPlayer interface and turns the player's events into
 * IVideoPlayerCallbacks calls. setup must run first: it stores the callbacks, activity and URL,
 * inflates the container, and builds a paused player attached to the view with its controls
 * hidden. play then picks a media source from the URL's ending, shows the controls, prepares,
 * seeks and starts. The Player.EventListener methods report start, pause, end and errors back
 * through the stored callbacks, and release frees the player, after which it must not be used.
 */
package obtavik.com.crowdradiocore.video;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import obtavik.com.crowdradiocore.R;

import java.util.HashMap;

import timber.log.Timber;

public class ExoVideoPlayer implements IVideoPlayer, Player.EventListener {

    private FrameLayout rootView;
    private Activity activity;
    private SimpleExoPlayer player;
    private String url;
    private SimpleExoPlayerView exoPlayerView;
    private IVideoPlayerCallbacks callbacks;

    public ExoVideoPlayer() {
    }


    @Override
    public void config(Application _application) {

    }

    @Override
    public void setup(Activity _activity, HashMap<String, Object> _additionalInformation, IVideoPlayerCallbacks _callbacks, String _url, boolean _initPlay) {
        this.callbacks = _callbacks;
        this.activity = _activity;
        this.url = _url;

        // Inflated without a parent; the caller places the returned root itself, as
        // ExoVideoFullscreenActivity does with setContentView(getVideoContainer()).
        this.rootView = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.include_videocontainer_exoplayer, null);

        // 1. Create a default TrackSelector
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // The adaptive factory uses the bandwidth meter's estimates to switch between quality
        // tracks of a stream during playback.
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

        // 2. Create the player
        player = ExoPlayerFactory.newSimpleInstance(activity, trackSelector);
        // Registering this object is what makes onPlayerStateChanged and onPlayerError forward to
        // the callbacks.
        player.addListener(this);
        // Nothing is prepared yet; play sets this to true only after it has prepared a source and
        // seeked.
        player.setPlayWhenReady(false);

        exoPlayerView = (SimpleExoPlayerView) rootView.findViewById(R.id.exoplayerview);
        exoPlayerView.setPlayer(player);
        // Controls stay hidden until play attaches a source, so no transport bar shows over an
        // empty view.
        exoPlayerView.setUseController(false);
    }

    @Override
    public void loadAdvertising() {
        // Nothing is loaded here; success is reported at once so the owner can proceed to play.
        callbacks.onAdvertisingLoaded(this);
    }

    @Override
    public void play(long _position) {
        // This is the MediaSource representing the media to be played.
        MediaSource videoSource;

        // Only the exact ending counts: ".mpd" selects DASH, ".ism" Smooth Streaming, ".m3u8" HLS,
        // and anything else, including a manifest URL followed by a query string, goes to the
        // progressive extractor source.
        if (url.endsWith(".mpd")) {
            videoSource = new DashMediaSource(Uri.parse(url),
                    new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "ExoPlayer")),
                    null,
                    null,
                    null);
        } else if (url.endsWith(".ism")) {
            videoSource = new SsMediaSource(Uri.parse(url),
                    new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "ExoPlayer")),
                    null,
                    null,
                    null);
        } else if (url.endsWith(".m3u8")) {
            videoSource = new HlsMediaSource(Uri.parse(url),
                    new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "ExoPlayer")),
                    null,
                    null);
        } else {
            videoSource = new ExtractorMediaSource(Uri.parse(url),
                    new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "ExoPlayer")),
                    new DefaultExtractorsFactory(),
                    null,
                    null);
        }

        exoPlayerView.setUseController(true);
        player.prepare(videoSource);
        // The position is in milliseconds, the same unit getCurrentPosition returns, so a position
        // read from one player can resume another.
        player.seekTo(_position);
        // Playback begins once enough data is buffered; reaching the ready state with this flag
        // set triggers onStarted below.
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public void release() {
        // The null check makes a second release do nothing.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void setFullscreen(boolean _state) {

    }

    @Override
    public boolean isFullscreen() {
        // Constant false, matching setFullscreen, which keeps no state.
        return false;
    }

    @Override
    public View getVideoContainer() {
        return rootView;
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public VideoType getType() {
        // Reports other, the type the factory's default branch maps to this class.
        return VideoType.other;
    }

    @Override
    public void onPlayerStateChanged(boolean _playWhenReady, int _playbackState) {
        Timber.d(String.format("play when ready: %s - state: %s", _playWhenReady, _playbackState));
        // Only the ready state splits on the flag: ready and playing reports onStarted, ready but
        // paused reports onPaused, and buffering or idle states report nothing.
        if (_playWhenReady && _playbackState == Player.STATE_READY) {
            callbacks.onStarted(this);
        } else if (!_playWhenReady && _playbackState == Player.STATE_READY) {
            callbacks.onPaused(this);
        } else if (_playbackState == Player.STATE_ENDED) {
            // hide the controller once playback has ended
            exoPlayerView.setUseController(false);
            // The controls are hidden before this call because the fullscreen activity releases
            // this player and finishes from onFinished, so nothing after the callback may touch
            // the player.
            callbacks.onFinished(this);
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The exception's message is forwarded as text and may be null.
        callbacks.onError(this, error.getMessage());
    }

    @Override
    public void onPositionDiscontinuity() {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters _playbackParameters) {

    }

}
