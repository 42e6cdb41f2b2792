/*
 * Adapts the AAC decoder library's MultiPlayer to the app's IAudioPlayer contract, so a plain
 * stream URL can be played without a seekable timeline. setDataSource only stores the URL,
 * prepareAsync reports readiness at once through the registered callbacks, and start hands the URL
 * to the decoder. The isPlaying flag is shared between the control calls and the decoder's
 * callbacks, and a static counter numbers every instance so that an older player can stop itself
 * once newer ones exist. setCallbacks must be called before prepareAsync, start or any decoder
 * error, or the callback calls fail with a NullPointerException.
 */
package obtavik.com.crowdradiocore.audio.player;

import android.app.Application;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.spoledge.aacdecoder.MultiPlayer;
import com.spoledge.aacdecoder.PlayerCallback;

import java.io.IOException;

public class AacPlayer implements IAudioPlayer, PlayerCallback {
	
	private boolean isPlaying;
	private int currentCounter;
	/**
	 * Counts every AacPlayer ever constructed in the process; each instance copies the value at
	 * creation into currentCounter.
	 */
	private static int overallCounter = 0;
	private String audioSourceUrl;
	private MultiPlayer multiPlayer;
	private IAudioPlayerCallbacks audioCallbacks;
	
	public AacPlayer(){
		overallCounter ++;
		currentCounter = overallCounter;
		multiPlayer = new MultiPlayer(this);
		multiPlayer.setResponseCodeCheckEnabled(false);
		isPlaying = false;
	}

	@Override
	public void prepareAsync(Application _application) {
		// Nothing is loaded here, so readiness is reported synchronously; the actual connection
		// happens in start.
		audioCallbacks.OnPrepared(this);
	}

	@Override
	public void setDataSource(String audioSourceUrl) throws IOException {
		this.audioSourceUrl = audioSourceUrl;
	}

	@Override
	public void setAudioStreamType(int _AudioManagerStreamMusic) {
		// do nothing
	}
	
	@Override
	public boolean shouldRequestAudioFocus() {
		return true;
	}

	@Override
	public void start() {
		if(isPlaying == false){
			try{
				// The flag is set before the async call so a second start while connecting is
				// ignored; on failure it is reset and the error is reported with both codes as 0.
				isPlaying = true;
				multiPlayer.playAsync(audioSourceUrl);
			}catch(Exception ex){
				isPlaying = false;
				audioCallbacks.OnError(this, 0, 0);
			}
		}
	}

	@Override
	public void stop() {
		isPlaying = false;
		multiPlayer.stop();
		playerStopped(-1);
	}
	
	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		// volume is not applied by this player
	}

	@Override
	public void reset() {
		isPlaying = false;
		multiPlayer.stop();
	}

	@Override
	public void release() {
		isPlaying = false;
		multiPlayer.stop();
	}

	@Override
	public boolean isPlaying() {
		return isPlaying;
	}

	@Override
	public void seekTo(int milis) {
		// seeking is not supported
	}

	@Override
	public void pause() {
		isPlaying = false;
		multiPlayer.stop();
	}

	/**
	 * Streams have no position or length here, so both getters report 0.
	 */
	@Override
	public int getCurrentPosition() {
		return 0;
	}

	@Override
	public int getDuration() {
		return 0;
	}

	@Override
	public void setCallbacks(final IAudioPlayerCallbacks callbacks) {
		this.audioCallbacks = callbacks;
	}

	@Override
	public void playerStarted() {
		isPlaying = true;
		// Stops only when at least two newer instances exist: with instances 1, 2 and 3 created,
		// instance 1 has 1 < 3-1 and stops, while instance 2 has 2 < 2 false and keeps playing.
		if(currentCounter < overallCounter-1){
			multiPlayer.stop(); // stop old mediaplayer obj
		}
	}

	@Override
	public void playerPCMFeedBuffer(boolean arg0, int arg1, int arg2) {
	}

	@Override
	public void playerStopped(int arg0) {
	}

	@Override
	public void playerException(Throwable thrwbl) {
		// Cleared on the decoder thread right away, so isPlaying turns false before the error
		// callback runs.
		isPlaying = false;
		// The decoder reports from its own thread; the error is handed on on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				audioCallbacks.OnError(AacPlayer.this, 0, 0);
			}
		});
	}
	
	@Override
	public void playerMetadata(String arg0, String arg1) {
	}

	@Override
	public void playerAudioTrackCreated(AudioTrack arg0) {
	}
}
