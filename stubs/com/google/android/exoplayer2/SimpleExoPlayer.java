/*
 * Stand-in for ExoPlayer 2.5's SimpleExoPlayer (not served by Maven Central). A media player is a
 * device, so this one decodes nothing: it goes through the states a player reports to its
 * listeners (prepare: loading, buffering, ready, loaded, on the main thread after the call has
 * returned; stop: idle) and counts the position while it is ready and playing.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    /** The duration of a source whose length is not known, as for a live stream. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private long playingSinceMs = -1;
    private float volume = 1f;
    private AudioAttributes audioAttributes;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Reaches ready for any source, even an unreachable one; unlike ExoPlayer, it never reports an
     * error or STATE_ENDED.
     */
    public void prepare(MediaSource mediaSource) {
        positionMs = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onLoadingChanged(true);
                }
                setState(STATE_BUFFERING);
                setState(STATE_READY);
                for (EventListener listener : listeners) {
                    listener.onLoadingChanged(false);
                }
            }
        });
    }

    /** As in ExoPlayer, a change is reported at once, with the state the player is in. */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        updatePosition();
        this.playWhenReady = playWhenReady;
        updatePosition();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        setState(STATE_IDLE);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        updatePosition();
        state = STATE_IDLE;
        updatePosition();
        listeners.clear();
    }

    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
        if (playingSinceMs >= 0) {
            playingSinceMs = SystemClock.elapsedRealtime();
        }
    }

    public long getCurrentPosition() {
        updatePosition();
        return positionMs;
    }

    /**
     * Always unknown, even for a file whose length ExoPlayer would report.
     */
    public long getDuration() {
        return TIME_UNSET;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setAudioAttributes(AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    private void setState(int newState) {
        updatePosition();
        state = newState;
        updatePosition();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    /** Adds the time played since the last update; the clock runs while ready and playing. */
    private void updatePosition() {
        long now = SystemClock.elapsedRealtime();
        if (playingSinceMs >= 0) {
            positionMs += now - playingSinceMs;
        }
        playingSinceMs = playWhenReady && state == STATE_READY ? now : -1;
    }
}
