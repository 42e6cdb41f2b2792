/*
 * Wraps the YouTube Android player fragment behind IVideoPlayer and forwards its events to
 * IVideoPlayerCallbacks. setup inflates the container, finds the player fragment in the activity
 * and starts asynchronous initialization. Only after onInitializationSuccess has stored the
 * YouTubePlayer can play, pause, fullscreen or position calls run. With initPlay set, that success
 * reports onInitialized and starts from the beginning. The videoStarted flag limits pause reports,
 * and fullscreen changes switch the activity's orientation.
 */
package obtavik.com.crowdradiocore.video;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import obtavik.com.crowdradiocore.R;

import java.util.HashMap;

class YoutubePlayer implements IVideoPlayer, YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener,
        YouTubePlayer.PlaybackEventListener, YouTubePlayer.OnFullscreenListener {

    private View videoContainer;
    private YouTubePlayer youtubePlayer;
    private YouTubePlayerSupportFragment youTubePlayerFragment;
    private String url;
    private Activity activity;
    private IVideoPlayerCallbacks callbacks;
    private boolean isFullscreen;
    private boolean videoStarted = false;
    private boolean initPlay = true;

    YoutubePlayer() {
    }

    @Override
    public void config(Application _application) {

    }

    @Override
    public void setup(Activity _activity, HashMap<String, Object> _additionalInformation, IVideoPlayerCallbacks _callbacks, String _url, boolean _initPlay) {
        this.callbacks = _callbacks;
        this.activity = _activity;
        this.url = _url;
        this.videoContainer = LayoutInflater.from(activity).inflate(R.layout.include_videocontainer_youtube, null);
        // The fragment is looked up in the activity's fragment manager, not in the inflated
        // container, so the activity must be a FragmentActivity that already holds a fragment with
        // this ID.
        this.youTubePlayerFragment = (YouTubePlayerSupportFragment)
                ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.youtube_player_fragment);

        // Initialization completes later through one of the OnInitializedListener methods below;
        // the key is read from a string resource.
        this.youTubePlayerFragment.initialize(_activity.getString(R.string.youtube_release), this);
        this.initPlay = _initPlay;
    }

    @Override
    public void loadAdvertising() {
        callbacks.onAdvertisingError(this);
    }

    @Override
    public void play(long _position) {
        // The player is told not to manage audio focus, leaving that to the app.
        youtubePlayer.setManageAudioFocus(false);
        // This flag lets the player hide the system UI while fullscreen.
        youtubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);
        // The ID is everything after "?v=". For example, "watch?v=abc123" gives "abc123". Without
        // "?v=", as in "youtu.be/abc123" or "embed/abc123", it is the last path segment.
        String youtubeVideoId = url.contains("?v=") ? url.substring(url.indexOf("?v=") + 3) : Uri.parse(url).getLastPathSegment();
        // The position is cast to int milliseconds, as loadVideo takes them; values beyond
        // Integer.MAX_VALUE, about 24 days, would wrap.
        youtubePlayer.loadVideo(youtubeVideoId, (int) _position);
    }

    @Override
    public void pause() {
        youtubePlayer.pause();
    }

    @Override
    public void release() {
        if (youtubePlayer != null) {
            youtubePlayer.release();
            youtubePlayer = null;
        }
    }

    @Override
    public void setFullscreen(boolean _state) {
        youtubePlayer.setFullscreen(_state);
    }

    @Override
    public boolean isFullscreen() {
        // Mirrors the last onFullscreen event rather than asking the player.
        return isFullscreen;
    }

    @Override
    public View getVideoContainer() {
        return videoContainer;
    }

    @Override
    public long getCurrentPosition() {
        return youtubePlayer.getCurrentTimeMillis();
    }

    @Override
    public VideoType getType() {
        return VideoType.youtube;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider _provider, YouTubePlayer _youTubePlayer, boolean _wasRestored) {
        youtubePlayer = _youTubePlayer;
        youtubePlayer.setPlayerStateChangeListener(this);
        youtubePlayer.setPlaybackEventListener(this);
        youtubePlayer.setOnFullscreenListener(this);

        // With initPlay false the player is ready but idle; the owner must call play itself, and
        // onInitialized is not reported in that case.
        if (initPlay) {
            callbacks.onInitialized(this);
            play(0L);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // The failure enum's constant name is sent as the message, and youtubePlayer stays null.
        callbacks.onError(this, youTubeInitializationResult.name());
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onLoaded(String _url) {

    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onVideoStarted() {
        // Marking the start lets onPaused report only pauses that follow a started video.
        videoStarted = true;
        callbacks.onStarted(this);
    }

    @Override
    public void onVideoEnded() {
        // Cleared so a pause event arriving after the end is not reported as onPaused.
        videoStarted = false;
        callbacks.onFinished(this);
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason _errorReason) {
        callbacks.onError(this, _errorReason.name());
    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onPaused() {
        // The flag is reset here, so only the first pause after each onVideoStarted is reported.
        if (videoStarted) {
            videoStarted = false;
            callbacks.onPaused(this);
        }
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onBuffering(boolean _state) {
    }

    @Override
    public void onSeekTo(int _position) {
    }

    @Override
    public void onFullscreen(boolean _isFullScreen) {
        isFullscreen = _isFullScreen;
        // Entering fullscreen lets the user's rotation choice apply; leaving it locks the activity
        // to portrait.
        if (_isFullScreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
