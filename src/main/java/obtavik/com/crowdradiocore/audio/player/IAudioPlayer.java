/*
 * Common control contract for playback backends; both implementations expect setCallbacks before
 * setDataSource or prepareAsync, and report readiness through OnPrepared.
 */
package obtavik.com.crowdradiocore.audio.player;

import android.app.Application;

import java.io.IOException;

public interface IAudioPlayer {
	
	public void setCallbacks(IAudioPlayerCallbacks callbacks);
	public void prepareAsync(Application _application);
	public void setDataSource(String _streamSourceURL) throws IOException;
	public void setAudioStreamType(int _AudioManagerStreamMusic);
	public boolean shouldRequestAudioFocus();
	public void start();
	public void pause();
	public void stop();
	public void reset();
	public void release();
	/**
	 * The position is in milliseconds; the AAC backend ignores it.
	 */
	public void seekTo(int milis);
	public boolean isPlaying();
	public int getDuration();
	public int getCurrentPosition();
	public void setVolume(float leftVolume, float rightVolume);
}
