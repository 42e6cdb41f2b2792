/*
 * Stand-in for Google Play services App Indexing's Thing (not served by Maven Central): the
 * content an indexing action is about. The plain AppIndex sends it nowhere, so it keeps nothing.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Thing {
    public static final class Builder {
        public Builder setName(String name) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        public Thing build() {
            return new Thing();
        }
    }

    private Thing() {
    }
}
