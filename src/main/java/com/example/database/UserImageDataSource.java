/*
 * Stores a ProfilePic under an int id the caller chooses, one user_image row per id. Each row
 * holds the main image URL and one column per size version. replace and update write the row from
 * getValues, and get rebuilds a ProfilePic and its ImageVersions from the row. update with a null
 * picture deletes the row instead. The class has only static methods and a private constructor, so
 * it is never instantiated.
 */
package com.example.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import obtavik.com.models.response.user.ImageVersions;
import obtavik.com.models.response.user.ProfilePic;

class UserImageDataSource {

    // Database
    private static final String TABLE_NAME = "user_image";

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_IMAGE_URL = "image_url";
    private static final String COLUMN_IMAGE_URL_160 = "image_url_160";
    private static final String COLUMN_IMAGE_URL_320 = "image_url_320";
    private static final String COLUMN_IMAGE_URL_640 = "image_url_640";
    private static final String COLUMN_IMAGE_URL_1024 = "image_url_1024";
    private static final String COLUMN_IMAGE_URL_1200 = "image_url_1200";
    private static final String COLUMN_IMAGE_URL_1600 = "image_url_1600";
    private static final String COLUMN_IMAGE_URL_1980 = "image_url_1980";
    private static final String COLUMN_IMAGE_URL_RAW = "image_url_raw";

    /**
     * Schema with the id plus nine text columns: the main URL, seven sized versions and the raw
     * version.
     */
    static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME + " ( "

                    + COLUMN_ID + " INTEGER PRIMARY KEY NOT NULL, "

                    + COLUMN_IMAGE_URL + " TEXT  , "

                    + COLUMN_IMAGE_URL_160 + " TEXT  , "

                    + COLUMN_IMAGE_URL_320 + " TEXT  , "

                    + COLUMN_IMAGE_URL_640 + " TEXT  , "

                    + COLUMN_IMAGE_URL_1024 + " TEXT  , "

                    + COLUMN_IMAGE_URL_1200 + " TEXT  , "

                    + COLUMN_IMAGE_URL_1600 + " TEXT  , "

                    + COLUMN_IMAGE_URL_1980 + " TEXT  , "

                    + COLUMN_IMAGE_URL_RAW + " TEXT"

                    + " );";

    /**
     * A null picture is ignored, leaving any stored row as it was; otherwise replace inserts or
     * overwrites the row for this id.
     */
    public static void replace(int _id, @Nullable ProfilePic _userImage, @NonNull SQLiteDatabase _database) {
        if (_userImage != null) {
            _database.replace(TABLE_NAME, null, getValues(_id, _userImage));
        }
    }

    public static ProfilePic get(int _id, @NonNull SQLiteDatabase _database) {

        // The id is quoted here; because _id has INTEGER affinity, SQLite converts the quoted
        // number back to an integer before comparing.
        final String getQuery = String.format("SELECT * FROM %s WHERE %s = '%s'", TABLE_NAME, COLUMN_ID, _id);

        final Cursor cursor = _database.rawQuery(getQuery, null);

        ProfilePic userImage = null;
        // No row for the id returns null.
        if (cursor.moveToFirst()) {

            userImage = getUserImage(cursor);
        }

        cursor.close();

        return userImage;
    }

    /**
     * Unlike replace, a null picture here removes the stored row. A non-null picture changes only
     * an existing row: if no row has this id, nothing is written.
     */
    public static void update(int _id, @Nullable ProfilePic _userImage, @NonNull SQLiteDatabase _database) {

        if (_userImage == null) {

            delete(_id, _database);
            return;
        }

        _database.update(TABLE_NAME, getValues(_id, _userImage), COLUMN_ID + " = ?", new String[]{String.valueOf(_id)});
    }

    public static void delete(int _id, @NonNull SQLiteDatabase _database) {

        _database.delete(TABLE_NAME, COLUMN_ID + " = ?", new String[]{String.valueOf(_id)});
    }

    private UserImageDataSource() {
    }

    /**
     * Every size getter goes through getImageObj(), so the picture must carry an ImageVersions
     * object. The id column gets the caller's _id, not a value taken from the picture.
     */
    private static ContentValues getValues(int _id, ProfilePic _userImage) {

        final ContentValues values = new ContentValues();

        values.put(COLUMN_ID, _id);
        values.put(COLUMN_IMAGE_URL, _userImage.getImageUrl());
        values.put(COLUMN_IMAGE_URL_160, _userImage.getImageObj().getVersion160());
        values.put(COLUMN_IMAGE_URL_320, _userImage.getImageObj().getVersion320());
        values.put(COLUMN_IMAGE_URL_640, _userImage.getImageObj().getVersion640());
        values.put(COLUMN_IMAGE_URL_1024, _userImage.getImageObj().getVersion1024());
        values.put(COLUMN_IMAGE_URL_1200, _userImage.getImageObj().getVersion1200());
        values.put(COLUMN_IMAGE_URL_1600, _userImage.getImageObj().getVersion1600());
        values.put(COLUMN_IMAGE_URL_1980, _userImage.getImageObj().getVersion1980());
        values.put(COLUMN_IMAGE_URL_RAW, _userImage.getImageObj().getRaw());

        return values;
    }

    /**
     * The id column is not read back, because callers already hold the id they passed to get. Each
     * sized URL goes into a new ImageVersions, which is then attached as the image object.
     */
    private static ProfilePic getUserImage(@NonNull final Cursor _cursor) {

        final ProfilePic userImage = new ProfilePic();

        userImage.setImageUrl(_cursor.getString(_cursor.getColumnIndex(COLUMN_IMAGE_URL)));

        final ImageVersions version = new ImageVersions();
        version.setVersion160(_cursor.getString(_cursor.getColumnIndex(COLUMN_IMAGE_URL_160)));
        version.setVersion320(_cursor.getString(_cursor.getColumnIndex(COLUMN_IMAGE_URL_320)));
        version.setVersion640(_cursor.getString(_cursor.getColumnIndex(COLUMN_IMAGE_URL_640)));
        version.setVersion1024(_cursor.getString(_cursor.getColumnIndex(COLUMN_IMAGE_URL_1024)));
        version.setVersion1200(_cursor.getString(_cursor.getColumnIndex(COLUMN_IMAGE_URL_1200)));
        version.setVersion1600(_cursor.getString(_cursor.getColumnIndex(COLUMN_IMAGE_URL_1600)));
        version.setVersion1980(_cursor.getString(_cursor.getColumnIndex(COLUMN_IMAGE_URL_1980)));
        version.setRaw(_cursor.getString(_cursor.getColumnIndex(COLUMN_IMAGE_URL_RAW)));

        userImage.setImageObj(version);

        return userImage;
    }
}
