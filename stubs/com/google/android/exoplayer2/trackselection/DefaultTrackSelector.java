/*
 * Stand-in for ExoPlayer 2.5's DefaultTrackSelector (not served by Maven Central); the stand-in
 * player has no tracks to select.
 */
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector extends TrackSelector {
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
