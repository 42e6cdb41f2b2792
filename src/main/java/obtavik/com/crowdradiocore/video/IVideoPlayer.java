/*
 * Common contract that lets callers drive YoutubePlayer and ExoVideoPlayer the same way: setup
 * first, then play, pause or query, and release when done.
 */
package obtavik.com.crowdradiocore.video;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import java.util.HashMap;

public interface IVideoPlayer {
    void config(Application _application);
    void setup(Activity _activity, HashMap<String, Object> _additionalInformation, IVideoPlayerCallbacks _callbacks, String _url, boolean _initPlay);
    void loadAdvertising();
    void play(long _position);
    void pause();
    void release();
    void setFullscreen(boolean _state);
    boolean isFullscreen();
    View getVideoContainer();
    long getCurrentPosition();
    VideoType getType();
}
