/*
 * Stand-in for ExoPlayer 2.5's ExoPlayerFactory (not served by Maven Central).
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }

    private ExoPlayerFactory() {
    }
}
