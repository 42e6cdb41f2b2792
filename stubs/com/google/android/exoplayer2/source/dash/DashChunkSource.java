/*
 * Stand-in for ExoPlayer 2.5's DashChunkSource (not served by Maven Central).
 */
package com.google.android.exoplayer2.source.dash;

public interface DashChunkSource {
    interface Factory {
    }
}
