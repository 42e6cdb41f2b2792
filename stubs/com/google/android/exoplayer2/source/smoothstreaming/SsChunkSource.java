/*
 * Stand-in for ExoPlayer 2.5's SsChunkSource (not served by Maven Central).
 */
package com.google.android.exoplayer2.source.smoothstreaming;

public interface SsChunkSource {
    interface Factory {
    }
}
