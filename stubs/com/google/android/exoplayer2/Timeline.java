/*
 * Stand-in for ExoPlayer 2.5's Timeline (not served by Maven Central).
 */
package com.google.android.exoplayer2;

public abstract class Timeline {
}
