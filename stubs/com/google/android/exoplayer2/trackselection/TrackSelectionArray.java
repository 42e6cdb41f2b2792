/*
 * Stand-in for ExoPlayer 2.5's TrackSelectionArray (not served by Maven Central).
 */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
