/*
 * Receives events from an IAudioPlayer: end of media, errors and readiness.
 */
package obtavik.com.crowdradiocore.audio.player;

public interface IAudioPlayerCallbacks {
	
    public void OnCompletion(final IAudioPlayer player);
    public boolean OnError(final IAudioPlayer player, int what, int extra);
	public void OnPrepared(final IAudioPlayer player);
}
