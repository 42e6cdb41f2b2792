/*
 * Stand-in for ExoPlayer 2.5's SimpleExoPlayerView (not served by Maven Central): the view a
 * player shows its video in, with or without playback controls. The stand-in player renders no
 * frames, so the view stays empty.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {
    private SimpleExoPlayer player;
    private boolean useController = true;

    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    /**
     * Only stored; unlike ExoPlayer, this view draws no controls.
     */
    public void setUseController(boolean useController) {
        this.useController = useController;
    }
}
