/*
 * Muted video view that loads the given path and shows no playback controls.
 */
package com.soltebex.sdk.appsfire;

import android.content.Context;

public class MNGAFVideoView extends MNGMutedVideoView {

    public MNGAFVideoView(Context context, String videopath) {
        super(context);
        setVideoPath(videopath);
        setMediaController(null);
    }
}
