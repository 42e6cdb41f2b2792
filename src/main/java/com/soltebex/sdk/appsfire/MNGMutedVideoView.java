package com.soltebex.sdk.appsfire;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

/**
 * A video view that plays without sound, whatever prepared-listener it is given.
 */
public class MNGMutedVideoView extends VideoView {

    public MNGMutedVideoView(Context context) {
        super(context);
        // Wraps even when no caller sets a listener, so playback is muted from the start.
        setOnPreparedListener(null);
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Muted before the caller's listener runs, so that listener can still raise the
                // volume.
                mediaPlayer.setVolume(0f, 0f);
                if (listener != null) {
                    listener.onPrepared(mediaPlayer);
                }
            }
        });
    }
}
