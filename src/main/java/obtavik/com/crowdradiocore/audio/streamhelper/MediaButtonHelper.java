package obtavik.com.crowdradiocore.audio.streamhelper;

import android.content.ComponentName;
import android.media.AudioManager;

/**
 * Makes the given receiver (MusicIntentReceiver) the one that gets the media button presses.
 */
public class MediaButtonHelper {

    public static void registerMediaButtonEventReceiverCompat(AudioManager audioManager, ComponentName receiver) {
        // The receiver is named by component, so it gets the presses even when no instance of it
        // is alive.
        audioManager.registerMediaButtonEventReceiver(receiver);
    }

    private MediaButtonHelper() {
    }
}
