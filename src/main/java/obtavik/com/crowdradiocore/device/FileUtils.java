package obtavik.com.crowdradiocore.device;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtils {

    /**
     * The file path behind a URI: a file URI's own path, or the data column of a media store
     * entry (e.g. content://media/external/video/media/42 from the gallery). Null if there is
     * no file behind it.
     */
    public static String getPath(Context context, Uri uri) {
        // The scheme is compared ignoring case, so FILE counts too. A null scheme, as in a
        // relative URI, fails both checks and gives null.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Only the data column is asked for. A provider without it makes getColumnIndexOrThrow
        // throw to the caller.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read and an empty result gives null. The cursor is closed on
            // every path, throws included.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) : null;
        } finally {
            cursor.close();
        }
    }

    private FileUtils() {
    }
}
