package com.telbevio.sdk.android.mraid;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Strings {

    private Strings() {
    }

    /**
     * The whole stream as UTF-8 text; the stream is closed.
     */
    public static String fromStream(InputStream in) throws IOException {
        // The stream is closed even when reading fails.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
