/*
 * Wraps an ExoPlayer instance behind IAudioPlayer and turns its events into IAudioPlayerCallbacks
 * calls. The constructor builds the player with adaptive track selection and registers this object
 * as its listener. setDataSource picks a media source type from the URL suffix and prepares it at
 * once, so loading starts there rather than in prepareAsync. The isInitialized flag links the
 * listener to the control calls: the first loading change after construction, stop, reset or
 * release reports OnPrepared, and start, pause and isPlaying all work through ExoPlayer's
 * play-when-ready flag. Callbacks must be set before setDataSource, since loading events can
 * follow immediately.
 */
package obtavik.com.crowdradiocore.audio.player;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

public class ExoMediaPlayer implements IAudioPlayer, Player.EventListener {
	
	private Context context;
	private MediaSource audioSource;
    private SimpleExoPlayer mediaPlayer;
    private IAudioPlayerCallbacks audioCallback;
    private boolean isInitialized = false;

    public ExoMediaPlayer(Context context) {
    	this.context = context;
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // The bandwidth estimate drives adaptive track choice for the multi-bitrate sources (DASH,
        // SmoothStreaming, HLS).
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        
        mediaPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        mediaPlayer.addListener(this);
    }

	@Override
	public void prepareAsync(Application _application) {} // prepared callback is fired from onLoadingChanged

	@Override
	public void setDataSource(String audioSourceUrl) throws IOException {
		// Only the suffix is checked, so a URL with a query string after ".m3u8" or ".mpd" falls
		// through to the generic extractor source.
		if (audioSourceUrl.endsWith(".mpd")) { // MPEG-DASH
	        audioSource = new DashMediaSource (
	                            Uri.parse(audioSourceUrl),
	                            new DefaultDataSourceFactory(context, Util.getUserAgent(context, "ExoPlayer")),
	                            null,
	                            null,
	                            null);
	    } else if (audioSourceUrl.endsWith(".ism")) { // SmoothStreaming
	        audioSource = new SsMediaSource(
	                            Uri.parse(audioSourceUrl),
	                            new DefaultDataSourceFactory(context, Util.getUserAgent(context, "ExoPlayer")),
	                            null,
	                            null,
        							null);
	    } else if (audioSourceUrl.endsWith(".m3u8")) { // HLS
	        audioSource = new HlsMediaSource(
	        					Uri.parse(audioSourceUrl),
	        					new DefaultDataSourceFactory(context, Util.getUserAgent(context, "ExoPlayer")),
        							null,
        							null);
	    } else { // Any other file supported by and compiled into ExoPlayer
	        audioSource = new ExtractorMediaSource(
	       								Uri.parse(audioSourceUrl),
	       								new DefaultDataSourceFactory(context, Util.getUserAgent(context, "ExoPlayer")),
											new DefaultExtractorsFactory(), null, null);
	    }
		// Preparing here starts buffering; onLoadingChanged then reports OnPrepared.
		mediaPlayer.prepare(audioSource);
	}

	@Override
	public void setAudioStreamType(int _AudioManagerStreamMusic) {
		// Maps the legacy AudioManager stream type to the usage and content type ExoPlayer's
		// AudioAttributes expect, e.g. the music stream to media usage and music content.
		int usage = Util.getAudioUsageForStreamType(_AudioManagerStreamMusic);
		int contentType = Util.getAudioContentTypeForStreamType(_AudioManagerStreamMusic);
		
		AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder();
		audioAttributesBuilder.setUsage(usage);
		audioAttributesBuilder.setContentType(contentType);
		mediaPlayer.setAudioAttributes(audioAttributesBuilder.build());
	}
	
	@Override
	public boolean shouldRequestAudioFocus() {
		return true;
	}

	@Override
	public void start() {
		// With play-when-ready set, ExoPlayer begins as soon as enough is buffered; pause clears
		// it but keeps the loaded media.
		mediaPlayer.setPlayWhenReady(true);
	}

	@Override
	public void pause() {
		mediaPlayer.setPlayWhenReady(false);
	}

	@Override
	public void stop() {
		// Clearing the flag makes the next loading change report OnPrepared again.
		isInitialized = false;
		mediaPlayer.stop();
	}

	@Override
	public void reset() {
		isInitialized = false;
		// A released ExoPlayer cannot be prepared again, so after reset, as after release, a new
		// ExoMediaPlayer is needed for further playback.
		mediaPlayer.release();
	}

	@Override
	public void release() {
		isInitialized = false;
		mediaPlayer.release();
	}

	@Override
	public boolean isPlaying() {
		// Reflects the requested state, so it is true while still buffering after start.
		return mediaPlayer.getPlayWhenReady();
	}

	@Override
	public int getCurrentPosition() {
		return (int) mediaPlayer.getCurrentPosition();
	}
	
	@Override
	public int getDuration() {
		return (int) mediaPlayer.getDuration();
	}

	@Override
	public void setCallbacks(IAudioPlayerCallbacks callbacks) {
		audioCallback = callbacks;
	}

	@Override
	public void seekTo(int milis){
		mediaPlayer.seekTo(milis);
	}
	
	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		// ExoPlayer takes one volume for all channels; only the left value is applied.
		mediaPlayer.setVolume(leftVolume);
	}

	@Override
	public void onTimelineChanged(Timeline timeline, Object manifest) {	}

	@Override
	public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {	}

	@Override
	public void onLoadingChanged(boolean isLoading) {
		// Only the first loading change after each (re)initialisation is reported; later buffering
		// changes are ignored.
		if(isInitialized==false){
			isInitialized = true;
			audioCallback.OnPrepared(this);
		}
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		// Only the ended state is reported; buffering, ready and idle changes and the
		// playWhenReady value are not passed on.
		if(playbackState == Player.STATE_ENDED){
			audioCallback.OnCompletion(this);
		}
	}

	@Override
	public void onRepeatModeChanged(int _i) {
	}

	@Override
	public void onPlayerError(ExoPlaybackException error) {
		// Every playback error is reported with both codes as 0; the error details are not passed
		// on.
		audioCallback.OnError(this, 0, 0);
	}

	@Override
	public void onPositionDiscontinuity() {
	}

	@Override
	public void onPlaybackParametersChanged(PlaybackParameters _playbackParameters) {
	}
}
