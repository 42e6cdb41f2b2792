package obtavik.com.crowdradiocore.audio.streamhelper;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.media.RemoteControlClient;

/**
 * The lock-screen remote control of the player: the transport buttons it offers, the playback
 * state and the metadata (texts and artwork) it shows. Its buttons send the given media button
 * intent.
 */
public class RemoteControlClientCompat {

    /**
     * RemoteControlHelper registers this same instance with the audio manager. Setters and editors
     * act on it, so what they set shows once it is registered.
     */
    private RemoteControlClient remoteControlClient;

    public RemoteControlClientCompat(PendingIntent mediaButtonIntent) {
        remoteControlClient = new RemoteControlClient(mediaButtonIntent);
    }

    /**
     * Package-private so that only code in this package, such as RemoteControlHelper, reaches the
     * platform client.
     */
    RemoteControlClient getActualRemoteControlClient() {
        return remoteControlClient;
    }

    /**
     * Flags are RemoteControlClient.FLAG_KEY_MEDIA_*.
     */
    public void setTransportControlFlags(int transportControlFlags) {
        remoteControlClient.setTransportControlFlags(transportControlFlags);
    }

    /**
     * State is one of RemoteControlClient.PLAYSTATE_*.
     */
    public void setPlaybackState(int state) {
        remoteControlClient.setPlaybackState(state);
    }

    /**
     * With startEmpty the metadata shown so far is cleared; nothing changes until apply().
     */
    public MetadataEditorCompat editMetadata(boolean startEmpty) {
        // Each call wraps a fresh platform editor; two editors in use at once are not merged.
        return new MetadataEditorCompat(remoteControlClient.editMetadata(startEmpty));
    }

    public static class MetadataEditorCompat {

        private RemoteControlClient.MetadataEditor metadataEditor;

        /**
         * Private, so an editor only ever comes from editMetadata.
         */
        private MetadataEditorCompat(RemoteControlClient.MetadataEditor metadataEditor) {
            this.metadataEditor = metadataEditor;
        }

        /**
         * Key is a MediaMetadataRetriever.METADATA_KEY_* text key.
         */
        public void putString(int key, String value) {
            metadataEditor.putString(key, value);
        }

        /**
         * Key is MediaMetadataEditor.BITMAP_KEY_ARTWORK.
         */
        public void putBitmap(int key, Bitmap bitmap) {
            metadataEditor.putBitmap(key, bitmap);
        }

        /**
         * Commits every put since editMetadata. An editor that is never applied leaves the shown
         * texts and artwork as they were.
         */
        public void apply() {
            metadataEditor.apply();
        }
    }
}
