/*
 * Stand-in for ExoPlayer 2.5's ExoPlaybackException (not served by Maven Central).
 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
