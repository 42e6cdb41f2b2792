/*
 * Stand-in for ExoPlayer 2.5's DefaultDataSourceFactory (not served by Maven Central).
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
