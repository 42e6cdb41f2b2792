package obtavik.com.crowdradiocore.audio.streamhelper;

import android.content.Context;
import android.media.AudioManager;

/**
 * Asks for and gives back the music audio focus; focus changes reach the IMusicFocusable: a
 * transient loss that allows ducking as onLostAudioFocus(true), any other loss as
 * onLostAudioFocus(false).
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    private AudioManager audioManager;
    private IMusicFocusable musicFocusable;

    public AudioFocusHelper(Context context, IMusicFocusable musicFocusable) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.musicFocusable = musicFocusable;
    }

    /**
     * Returns true if the focus was granted.
     */
    public boolean requestFocus() {
        // Asks for lasting focus on the music stream. Any result other than granted gives false.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Returns true if the focus was given back.
     */
    public boolean abandonFocus() {
        // Also stops focus changes from reaching this listener.
        return audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Also delivered when focus comes back after a transient loss.
            case AudioManager.AUDIOFOCUS_GAIN:
                musicFocusable.onGainedAudioFocus();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                musicFocusable.onLostAudioFocus(true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                musicFocusable.onLostAudioFocus(false);
                break;
            // Any other value is ignored.
            default:
                break;
        }
    }
}
