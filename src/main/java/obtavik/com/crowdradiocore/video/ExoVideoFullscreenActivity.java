package obtavik.com.crowdradiocore.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import obtavik.com.helper.helper.StatusbarHelper;

import timber.log.Timber;

/**
 * This class contains an activity based on the VideoPlayer which is used in detail and in the fullscreen activity
 */
public class ExoVideoFullscreenActivity extends AppCompatActivity {

    /**
     * Set in setup() during onCreate. destroyActivity() reads it and releases it, so it is never
     * null once the activity has been created.
     */
    private ExoVideoPlayer videoPlayer;

    /**
     * Callbacks of the video player; finishing the playback closes this activity
     */
    private IVideoPlayerCallbacks videoCallbacks = new IVideoPlayerCallbacks() {
        @Override
        public void onAdvertisingLoaded(IVideoPlayer _videoPlayer) {
            Timber.d("onAdvertisingLoaded");
        }

        @Override
        public void onAdvertisingError(IVideoPlayer _videoPlayer) {
            Timber.d("onAdvertisingError");
        }

        @Override
        public void onStarted(IVideoPlayer _videoplayer) {

        }

        @Override
        public void onPaused(IVideoPlayer _videoplayer) {

        }

        @Override
        public void onFinished(IVideoPlayer _videoplayer) {
            // The end of playback takes the same path as the back button: the position is returned
            // and the activity closes.
            destroyActivity();
        }

        @Override
        public void onInitialized(IVideoPlayer _videoPlayer) {

        }

        @Override
        public void onError(IVideoPlayer _videoplayer, String _message) {
            Timber.d(String.format("onError - %s", _message));
        }
    };

    /**
     * Plays the video at the URL from the position. The caller gets the position back in
     * onActivityResult, under "KEY_FULLSCREEN_POSITION", with this request code.
     */
    static void show(Activity _activity, int _code, String _url, long _position) {
        Intent intent = new Intent(_activity, ExoVideoFullscreenActivity.class);
        intent.putExtra("KEY_FULLSCREEN_URL", _url);
        intent.putExtra("KEY_FULLSCREEN_POSITION", _position);
        _activity.startActivityForResult(intent, _code);
    }

    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setup();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the result is always set in destroyActivity() before finishing.
        destroyActivity();
    }

    /**
     * Setups and hides the systembar. Then initialize the IVideoPlayer class
     * and starts playback
     */
    private void setup() {
        StatusbarHelper.remove(this);
        // If the extra is missing, the position defaults to 0.
        long position = getIntent().getLongExtra("KEY_FULLSCREEN_POSITION", 0);
        String url = getIntent().getStringExtra("KEY_FULLSCREEN_URL");
        videoPlayer = new ExoVideoPlayer();
        // initPlay is false and there is no additional information. Playback starts only through
        // the explicit play() below.
        videoPlayer.setup(this, null, this.videoCallbacks, url, false);
        videoPlayer.setFullscreen(false);
        videoPlayer.play(position);
        setContentView(videoPlayer.getVideoContainer());
    }

    /**
     * Gets called if the video finished playback or the back button has been pressed. Gets the current playback position of the video
     * and releases this instance of the video player then finish this instance
     */
    private void destroyActivity() {
        Intent resultIntent = new Intent();
        // The position has to be read before release(), because release() sets the player to null.
        resultIntent.putExtra("KEY_FULLSCREEN_POSITION", videoPlayer.getCurrentPosition());
        setResult(RESULT_OK, resultIntent);
        videoPlayer.release();
        finish();
    }
}
