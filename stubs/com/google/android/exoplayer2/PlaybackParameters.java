/*
 * Stand-in for ExoPlayer 2.5's PlaybackParameters (not served by Maven Central).
 */
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
