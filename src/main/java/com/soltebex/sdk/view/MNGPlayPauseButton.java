package com.soltebex.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

/**
 * The video's play/pause toggle; it tells its listener which way the user switched it.
 */
public class MNGPlayPauseButton extends Button {

    /**
     * Called after the button has switched: videoPlayButton when it now shows "Pause",
     * videoPauseButton when it shows "Play".
     */
    public interface ClickListener {
        void videoPauseButton();

        void videoPlayButton();
    }

    private boolean mPlaying;

    public MNGPlayPauseButton(Context context, final ClickListener listener) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.argb(150, 0, 0, 0));
        // Starts as not playing, showing "Play".
        setPlaying(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the listener is told, and flips even with no listener.
                setPlaying(!mPlaying);
                if (listener == null) {
                    return;
                }
                if (mPlaying) {
                    listener.videoPlayButton();
                } else {
                    listener.videoPauseButton();
                }
            }
        });
    }

    /**
     * Sets only the flag and label and never calls the listener, so updates from progress don't
     * echo back as clicks.
     */
    public void setPlaying(boolean playing) {
        mPlaying = playing;
        setText(playing ? "Pause" : "Play");
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}
