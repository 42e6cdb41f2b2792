/*
 * Callbacks for pause, stop and playback progress of a ContainerAudio.
 */
package obtavik.com.crowdradiocore.audio;

public interface IAudioContainerClient {
    void onPlayerPaused(ContainerAudio streamDescription);
    void onPlayerStopped(ContainerAudio streamDescription);
    void onPlayerProgress(ContainerAudio container, int position, int duration);
}
