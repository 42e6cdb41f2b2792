package obtavik.com.crowdradiocore.audio.streamhelper;

import android.media.AudioManager;

/**
 * Registers the lock-screen remote control with the audio manager, so its state and metadata are
 * shown.
 */
public class RemoteControlHelper {

    public static void registerRemoteControlClient(AudioManager audioManager, RemoteControlClientCompat remoteControlClient) {
        // Registers the wrapped platform client, the one that the compat's setters and editors
        // change.
        audioManager.registerRemoteControlClient(remoteControlClient.getActualRemoteControlClient());
    }

    private RemoteControlHelper() {
    }
}
