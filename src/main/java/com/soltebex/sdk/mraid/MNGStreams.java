package com.soltebex.sdk.mraid;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class MNGStreams {

    /**
     * Reads until end of stream in 8 KiB chunks. Neither stream is closed here, and an empty input
     * writes nothing.
     */
    static void copyContent(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Closes quietly; null is ignored.
     */
    static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            // nothing left to do with it
        }
    }
}
