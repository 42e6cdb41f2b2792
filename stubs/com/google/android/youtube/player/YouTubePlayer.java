/*
 * Stand-in for the YouTube Android Player API's YouTubePlayer (not served by Maven Central): the
 * player and the listeners it reports to.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {
    int FULLSCREEN_FLAG_CONTROL_SYSTEM_UI = 2;

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    /**
     * Only two reasons here; the real enum has many more.
     */
    enum ErrorReason {
        NETWORK_ERROR,
        UNKNOWN
    }

    void setManageAudioFocus(boolean manageAudioFocus);

    void setFullscreenControlFlags(int controlFlags);

    void loadVideo(String videoId, int timeMillis);

    void pause();

    void release();

    void setFullscreen(boolean fullscreen);

    int getCurrentTimeMillis();

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setOnFullscreenListener(OnFullscreenListener listener);
}
