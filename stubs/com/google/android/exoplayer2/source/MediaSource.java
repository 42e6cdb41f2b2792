/*
 * Stand-in for ExoPlayer 2.5's MediaSource (not served by Maven Central).
 */
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
