/*
 * Plays an audio stream from a URL through a single MediaPlayer owned by a lazily created shared
 * instance. streamURL creates the player when needed, prepares it synchronously and starts
 * playback. The progress, duration and playing getters and release all need that player to exist,
 * and release discards it so the next streamURL builds a fresh one.
 */
package obtavik.com.rms.controller.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

public class StreamPlayer {

    private static StreamPlayer streamPlayerInstance;
    private MediaPlayer mediaPlayer;

    public static StreamPlayer getInstance() {
        if (streamPlayerInstance == null) {
            streamPlayerInstance = new StreamPlayer();
        }
        return streamPlayerInstance;
    }

    private StreamPlayer() {
    }

    public boolean streamURL(Context _context, String _url) {
        boolean status = false;

        if (_context != null && _url != null && !_url.isEmpty()) {

            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            try {
                mediaPlayer.setDataSource(_context, Uri.parse(_url));
                // prepare blocks until the source is ready; on any failure the player is reset and
                // false is returned, so playback never starts.
                mediaPlayer.prepare();
            } catch (Exception e) {
                Log.d("rms_advertise", "stream player - exception while setting up the data-source");
                mediaPlayer.reset();
                return status;
            }
            mediaPlayer.start();
            status = true;
        }
        return status;
    }

    public void release() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    public int getProgressPercentage() {
        // Both times are cut to whole seconds before dividing: at 45500 ms of 60000 ms this gives
        // 45 / 60 * 100 = 75.
        float progress = (float) (mediaPlayer.getCurrentPosition() / 1000);
        float fullDuration = mediaPlayer.getDuration() / 1000;
        return (int) (progress / fullDuration * 100);
    }

    public int getRemainingSeconds() {
        float fullDuration = (float) (mediaPlayer.getDuration() / 1000);
        float progress = (float) (mediaPlayer.getCurrentPosition() / 1000);
        // With the same numbers this returns 60 - 45 = 15 seconds left.
        return (int) (fullDuration - progress);
    }

    public int getDuration() {
        return mediaPlayer.getDuration() / 1000;
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }
}
