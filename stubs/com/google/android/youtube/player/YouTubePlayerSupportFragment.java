/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (not served by Maven
 * Central). The YouTube player is a service and a device, so this one shows no video: initialize
 * hands over a player that goes through the states a player reports (load: loading, loaded,
 * started, playing from the given time; pause: paused) on the main thread after each call has
 * returned, and counts the time played.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /**
     * The key is ignored and success always follows; the real fragment can fail without the
     * YouTube app.
     */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, new Player(), false);
            }
        });
    }

    private final class Player implements YouTubePlayer {
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;
        private OnFullscreenListener fullscreenListener;
        private long playedMs;
        private long playingSinceMs = -1;

        @Override
        public void setManageAudioFocus(boolean manageAudioFocus) {
        }

        @Override
        public void setFullscreenControlFlags(int controlFlags) {
        }

        @Override
        public void loadVideo(final String videoId, int timeMillis) {
            playedMs = timeMillis;
            playingSinceMs = -1;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (stateListener != null) {
                        stateListener.onLoading();
                        stateListener.onLoaded(videoId);
                        // onVideoEnded, onError and onAdStarted never come here, so the played
                        // time grows without limit.
                        stateListener.onVideoStarted();
                    }
                    playingSinceMs = SystemClock.elapsedRealtime();
                    if (playbackListener != null) {
                        playbackListener.onPlaying();
                    }
                }
            });
        }

        @Override
        public void pause() {
            if (playingSinceMs < 0) {
                return;
            }
            playedMs = getCurrentTimeMillis();
            playingSinceMs = -1;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playbackListener != null) {
                        playbackListener.onPaused();
                    }
                }
            });
        }

        @Override
        public void release() {
            // Calls after release still work here; the real player throws IllegalStateException.
            handler.removeCallbacksAndMessages(null);
            stateListener = null;
            playbackListener = null;
            fullscreenListener = null;
        }

        @Override
        public void setFullscreen(final boolean fullscreen) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (fullscreenListener != null) {
                        fullscreenListener.onFullscreen(fullscreen);
                    }
                }
            });
        }

        @Override
        public int getCurrentTimeMillis() {
            long sincePlaying = playingSinceMs < 0 ? 0 : SystemClock.elapsedRealtime() - playingSinceMs;
            return (int) (playedMs + sincePlaying);
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }
    }
}
