/*
 * Downloads an image from a URI on its own thread into the Pictures folder on external storage,
 * then asks the media scanner to index it so gallery apps can show it. run() opens the connection,
 * names the file from the URI path plus the image subtype taken from Content-Type, copies the
 * response body into the file, and reports the result to an optional listener. The scanner client
 * keeps its connection so its callbacks can first scan the file and then disconnect.
 */
package com.soltebex.sdk.mraid;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.soltebex.sdk.util.MNGHttpsUrlConnection;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class MNGDownloadImageTask extends Thread {

    private static final String MIME_TYPE_HEADER = "Content-Type";

    private final Context mContext;
    private final DownloadImageAsyncTaskListener mListener;
    private final String mUriString;

    public MNGDownloadImageTask(
            @NonNull Context context,
            @Nullable DownloadImageAsyncTaskListener listener,
            @NonNull String uriString
    ) {
        this.mContext = context;
        this.mListener = listener;
        this.mUriString = uriString;
    }

    public interface DownloadImageAsyncTaskListener {

        void onSuccess();

        void onFailure();

    }

    @Override
    public void run() {
        super.run();
        // A null URI returns early without calling the listener, so neither callback fires.
        if (mUriString == null) {
            return;
        }

        File pictureStoragePath = getPictureStoragePath();
        // The result of mkdirs is ignored; if the folder is missing, opening the FileOutputStream
        // throws and onFailure is reported.
        pictureStoragePath.mkdirs();

        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            URI uri = URI.create(mUriString);
            urlConnection = MNGHttpsUrlConnection.getHttpsUrlConnection(mUriString);
            inputStream = new BufferedInputStream(urlConnection.getInputStream());
            // A Location header only changes the URI used to name the file; the bytes still come
            // from the connection already opened.
            String redirectedUri = urlConnection.getHeaderField("Location");
            if (!TextUtils.isEmpty(redirectedUri)) {
                uri = URI.create(redirectedUri);
            }
            String fileName = getFileNameForUriAndHeaders(
                    uri, urlConnection.getHeaderFields());
            File file = new File(pictureStoragePath, fileName);
            outputStream = new FileOutputStream(file);
            MNGStreams.copyContent(inputStream, outputStream);
            String fullPath = file.toString();
            loadPictureIntoGalleryApp(fullPath);
            if (mListener != null) {
                mListener.onSuccess();
            }
        } catch (Exception e) {
            if (mListener != null) {
                mListener.onFailure();
            }
        } finally {
            // Streams are closed before the connection is released; closeStream is called even
            // when a stream is still null.
            MNGStreams.closeStream(inputStream);
            MNGStreams.closeStream(outputStream);

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private String getFileNameForUriAndHeaders(
            @NonNull URI uri,
            @Nullable Map<String, List<String>> headers
    ) {

        String path = uri.getPath();
        String fileName = null;
        // When the path or the headers are null, the name stays null and the caller fails.
        if (path != null && headers != null) {
            fileName = new File(path).getName();
            List<String> mimeTypeHeaders = headers.get(MIME_TYPE_HEADER);
            if (mimeTypeHeaders == null || mimeTypeHeaders.isEmpty() || mimeTypeHeaders.get(0) == null){
                return fileName;
            }
            String mimeTypesString = mimeTypeHeaders.get(0);
            // Append the image subtype as extension when the name lacks it
            for (String mimeTypeString : mimeTypesString.split(";")) {
                if (mimeTypeString.contains("image/")) {
                    // For "image/png; charset=x" the extension is ".png", so "cat" becomes
                    // "cat.png" while "cat.png" stays unchanged.
                    String mimeTypeExtension = "." + mimeTypeString.split("/")[1];
                    if (!fileName.endsWith(mimeTypeExtension)) {
                        fileName += mimeTypeExtension;
                    }
                    break;
                }
            }
        }
        return fileName;
    }

    private class MediaScannerConnectionClient implements
            android.media.MediaScannerConnection.MediaScannerConnectionClient {

        private final String mFilename;
        private final String mMimeType;
        private MediaScannerConnection mMediaScannerConnection;

        private MediaScannerConnectionClient(String filename, String mime) {
            this.mFilename = filename;
            this.mMimeType = mime;
        }

        private void setMediaScannerConnection(MediaScannerConnection connection) {
            mMediaScannerConnection = connection;
        }

        @Override
        public void onMediaScannerConnected() {
            // Without a connection set there is nothing to scan with, so the callback does
            // nothing.
            if (mMediaScannerConnection != null) {
                mMediaScannerConnection.scanFile(mFilename, mMimeType);
            }
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            if (mMediaScannerConnection != null) {
                // Disconnecting after the single scan releases the scanner service, since each
                // client scans one file.
                mMediaScannerConnection.disconnect();
            }
        }
    }

    private File getPictureStoragePath() {
        return new File(Environment.getExternalStorageDirectory(), "Pictures");
    }

    private void loadPictureIntoGalleryApp(String filename) {
        // A null MIME type lets the scanner infer the type from the file extension added earlier.
        MediaScannerConnectionClient client = new MediaScannerConnectionClient(filename, null);
        MediaScannerConnection connection = new MediaScannerConnection(mContext, client);
        // This must happen before connect(), or onMediaScannerConnected would see a null
        // connection and skip the scan.
        client.setMediaScannerConnection(connection);
        connection.connect();
    }

}
