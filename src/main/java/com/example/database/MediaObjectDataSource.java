/*
 * Maps MediaObject instances to and from rows of the media_object table, keyed by the object's own
 * id in the _id column. The methods take an SQLiteDatabase that is already open, so the caller
 * keeps control of transactions and closing; UgcObjectDataSource works this way when it saves a
 * ugc's media file and thumbnail. getValues builds the column set used by save and update.
 * getMediaObject rebuilds an object from the cursor's current row for get and getList.
 * SqlLiteHelper runs the table's schema string when the database is first created.
 */
package com.example.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import obtavik.com.helper.helper.Check;
import obtavik.com.models.response.containerList.subtypes.MediaObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private and stateless: every member is static, so each call acts only on the database
 * passed in.
 */
class MediaObjectDataSource
{

    /** Database table name. */
    private static final String TABLE_MEDIAOBJECT_NAME = "media_object";

    /** Database table columns. */
    private static final String TABLE_MEDIAOBJECT_COLUMN_MEDIAOBJECTID = "_id"; // NOT NULL / PRIMARY KEY
    private static final String TABLE_MEDIAOBJECT_COLUMN_NAME = "name";
    private static final String TABLE_MEDIAOBJECT_COLUMN_FILESIZE = "file_size";
    private static final String TABLE_MEDIAOBJECT_COLUMN_DURATION = "duration";
    private static final String TABLE_MEDIAOBJECT_COLUMN_RESOLUTIONX = "resolution_x";
    private static final String TABLE_MEDIAOBJECT_COLUMN_RESOLUTIONY = "resolution_y";
    private static final String TABLE_MEDIAOBJECT_COLUMN_EXTENSION = "extension";
    private static final String TABLE_MEDIAOBJECT_COLUMN_TYPE = "type";
    private static final String TABLE_MEDIAOBJECT_COLUMN_DISCLAIMER = "disclaimer";
    private static final String TABLE_MEDIAOBJECT_COLUMN_THUMBPATH = "thumb_path";
    private static final String TABLE_MEDIAOBJECT_COLUMN_URL = "url";
    private static final String TABLE_MEDIAOBJECT_COLUMN_EXTERNAL_ID = "external_url";
    private static final String TABLE_MEDIAOBJECT_COLUMN_GLOMEXID = "glomex_id";
    private static final String TABLE_MEDIAOBJECT_COLUMN_GLOMEXVIDEOTYPE = "glomex_video_type";
    private static final String TABLE_MEDIAOBJECT_COLUMN_VIDEO_URL = "video_url";
    private static final String TABLE_MEDIAOBJECT_COLUMN_STROER_ID = "stroer_id";

    /**
     * Executed by SqlLiteHelper.onCreate. _id is an INTEGER PRIMARY KEY, so it is the SQLite rowid
     * and must be unique. IF NOT EXISTS makes a repeat run leave an existing table untouched.
     */
    static final String CREATE_MEDIAOBJECT_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_MEDIAOBJECT_NAME
            + " ( "
            + TABLE_MEDIAOBJECT_COLUMN_MEDIAOBJECTID + " INTEGER PRIMARY KEY NOT NULL, "
            + TABLE_MEDIAOBJECT_COLUMN_NAME + " TEXT " + " , "
            + TABLE_MEDIAOBJECT_COLUMN_FILESIZE + " INTEGER " + " , "
            + TABLE_MEDIAOBJECT_COLUMN_DURATION + " INTEGER " + " , "
            + TABLE_MEDIAOBJECT_COLUMN_RESOLUTIONX + " INTEGER " + " , "
            + TABLE_MEDIAOBJECT_COLUMN_RESOLUTIONY + " INTEGER " + " , "
            + TABLE_MEDIAOBJECT_COLUMN_EXTENSION + " TEXT " + " , "
            + TABLE_MEDIAOBJECT_COLUMN_TYPE + " TEXT " + " , "
            + TABLE_MEDIAOBJECT_COLUMN_DISCLAIMER + " TEXT " + " , "
            + TABLE_MEDIAOBJECT_COLUMN_THUMBPATH + " TEXT " + " , "
            + TABLE_MEDIAOBJECT_COLUMN_URL + " TEXT " + " , "
            + TABLE_MEDIAOBJECT_COLUMN_EXTERNAL_ID + " TEXT " + " , "
            + TABLE_MEDIAOBJECT_COLUMN_GLOMEXID + " TEXT " + " , "
            + TABLE_MEDIAOBJECT_COLUMN_GLOMEXVIDEOTYPE + " TEXT " + " , "
            + TABLE_MEDIAOBJECT_COLUMN_VIDEO_URL + " TEXT " + " , "
            + TABLE_MEDIAOBJECT_COLUMN_STROER_ID + " TEXT "
            + ");";

    /**
     * Writes with REPLACE, so an existing row with the same _id is removed and the new values are
     * inserted in its place. For example, saving id 7 twice leaves one row 7 holding the second
     * values. A null object writes nothing.
     */
    public static void save(MediaObject _mediaObject, SQLiteDatabase database)
    {
        if (_mediaObject != null)
        {
            database.replace(TABLE_MEDIAOBJECT_NAME, null, getValues(_mediaObject));
        }
    }

    /**
     * Negative ids are ignored. A null object with a valid id deletes that row instead of updating
     * it.
     */
    public static void update(MediaObject _mediaObject, int _mediaObjectId,
        SQLiteDatabase _database)
    {
        if (_mediaObjectId >= 0)
        {
            if (_mediaObject == null)
            {
                delete(_mediaObjectId, _database);
            } else
            {
                // getValues also carries the object's own id, so if it differs from
                // _mediaObjectId, the matched row's _id is changed to the object's id. When no row
                // matches, nothing is written.
                _database.update(TABLE_MEDIAOBJECT_NAME, getValues(_mediaObject),
                        TABLE_MEDIAOBJECT_COLUMN_MEDIAOBJECTID + " = ?", new String[] {String
                                .valueOf(_mediaObjectId)});
            }
        }
    }

    @Nullable
    public static MediaObject get(int _mediaObjectId, SQLiteDatabase _database)
    {

        // The id is placed inside quotes as a text literal. The INTEGER affinity of _id converts
        // '7' to 7 before the comparison, so the query still matches row 7.
        String getQueryTemp = "SELECT * FROM %s WHERE %s = '%s'";
        String getQuery = String.format(getQueryTemp, TABLE_MEDIAOBJECT_NAME,
                TABLE_MEDIAOBJECT_COLUMN_MEDIAOBJECTID, _mediaObjectId);

        Cursor cursor = _database.rawQuery(getQuery, null);
        MediaObject mediaObject = null;

        // Only the first row is read. _id is the primary key, so at most one row exists; when none
        // does, the result stays null.
        if (cursor.moveToFirst())
        {
            mediaObject = getMediaObject(cursor);
        }

        // The cursor is closed before returning on both the found and not-found paths.
        cursor.close();

        return mediaObject;
    }

    /**
     * Reads every row with no ORDER BY, so the list order is whatever SQLite returns. An empty
     * table yields null rather than an empty list, so callers must check for null.
     */
    @Nullable
    public static List<MediaObject> getList(SQLiteDatabase _database)
    {
        String getQueryTemp = "SELECT * FROM %s";
        String getQuery = String.format(getQueryTemp, TABLE_MEDIAOBJECT_NAME);

        Cursor cursor = _database.rawQuery(getQuery, null);
        List<MediaObject> mediaObjects = new ArrayList<>();

        while (cursor.moveToNext())
        {
            mediaObjects.add(getMediaObject(cursor));
        }

        cursor.close();

        if (Check.isEmpty(mediaObjects))
        {
            mediaObjects = null;
        }

        return mediaObjects;
    }

    /**
     * Removes the row whose _id equals the id, which is bound as a String argument. Deleting an id
     * that is not stored changes nothing.
     */
    public static void delete(@NonNull int _mediaObjectId, SQLiteDatabase database)
    {
        database.delete(TABLE_MEDIAOBJECT_NAME, TABLE_MEDIAOBJECT_COLUMN_MEDIAOBJECTID + " = ?",
                new String[] {String.valueOf(_mediaObjectId)});
    }

    /**
     * Puts all sixteen columns, including _id, so every save or update rewrites every column of
     * the row.
     */
    private static ContentValues getValues(MediaObject _mediaObject)
    {
        ContentValues values = new ContentValues();
        values.put(TABLE_MEDIAOBJECT_COLUMN_MEDIAOBJECTID, _mediaObject.getId());
        values.put(TABLE_MEDIAOBJECT_COLUMN_NAME, _mediaObject.getName());
        values.put(TABLE_MEDIAOBJECT_COLUMN_FILESIZE, _mediaObject.getFilesize());
        values.put(TABLE_MEDIAOBJECT_COLUMN_DURATION, _mediaObject.getDuration());
        values.put(TABLE_MEDIAOBJECT_COLUMN_RESOLUTIONX, _mediaObject.getResolutionX());
        values.put(TABLE_MEDIAOBJECT_COLUMN_RESOLUTIONY, _mediaObject.getResolutionY());
        values.put(TABLE_MEDIAOBJECT_COLUMN_EXTENSION, _mediaObject.getExtension());
        values.put(TABLE_MEDIAOBJECT_COLUMN_TYPE, _mediaObject.getType());
        values.put(TABLE_MEDIAOBJECT_COLUMN_DISCLAIMER, _mediaObject.getDisclaimerPath());
        values.put(TABLE_MEDIAOBJECT_COLUMN_THUMBPATH, _mediaObject.getThumbPath());
        values.put(TABLE_MEDIAOBJECT_COLUMN_URL, _mediaObject.getUrl());
        values.put(TABLE_MEDIAOBJECT_COLUMN_EXTERNAL_ID, _mediaObject.getExternalId());
        values.put(TABLE_MEDIAOBJECT_COLUMN_GLOMEXID, _mediaObject.getGlomexID());
        values.put(TABLE_MEDIAOBJECT_COLUMN_GLOMEXVIDEOTYPE, _mediaObject.getGlomexVideoType());
        values.put(TABLE_MEDIAOBJECT_COLUMN_VIDEO_URL, _mediaObject.getVideoUrl());
        values.put(TABLE_MEDIAOBJECT_COLUMN_STROER_ID, _mediaObject.getStroerId());
        return values;
    }

    /**
     * Reads the row the cursor is currently on; the caller must have positioned it. Numeric
     * columns go straight through getInt. Text columns go through getString below, so a failed
     * read leaves only that field null.
     */
    private static MediaObject getMediaObject(Cursor _cursor)
    {
        MediaObject mediaObject = new MediaObject();
        mediaObject.setId(_cursor.getInt(_cursor
                .getColumnIndex(TABLE_MEDIAOBJECT_COLUMN_MEDIAOBJECTID)));
        mediaObject.setName(getString(_cursor, _cursor.getColumnIndex(TABLE_MEDIAOBJECT_COLUMN_NAME)));
        mediaObject.setFilesize(_cursor.getInt(_cursor
                .getColumnIndex(TABLE_MEDIAOBJECT_COLUMN_FILESIZE)));
        mediaObject.setDuration(_cursor.getInt(_cursor
                .getColumnIndex(TABLE_MEDIAOBJECT_COLUMN_DURATION)));
        mediaObject.setResolutionX(_cursor.getInt(_cursor
                .getColumnIndex(TABLE_MEDIAOBJECT_COLUMN_RESOLUTIONX)));
        mediaObject.setResolutionY(_cursor.getInt(_cursor
                .getColumnIndex(TABLE_MEDIAOBJECT_COLUMN_RESOLUTIONY)));
        mediaObject.setExtension(getString(_cursor, _cursor
                .getColumnIndex(TABLE_MEDIAOBJECT_COLUMN_EXTENSION)));
        mediaObject.setType(getString(_cursor, _cursor.getColumnIndex(TABLE_MEDIAOBJECT_COLUMN_TYPE)));
        mediaObject.setDisclaimerPath(getString(_cursor, _cursor
                .getColumnIndex(TABLE_MEDIAOBJECT_COLUMN_DISCLAIMER)));
        mediaObject.setThumbPath(getString(_cursor, _cursor
                .getColumnIndex(TABLE_MEDIAOBJECT_COLUMN_THUMBPATH)));
        mediaObject.setUrl(getString(_cursor, _cursor.getColumnIndex(TABLE_MEDIAOBJECT_COLUMN_URL)));
        mediaObject.setExternalId(getString(_cursor, _cursor
                .getColumnIndex(TABLE_MEDIAOBJECT_COLUMN_EXTERNAL_ID)));
        mediaObject.setGlomexID(getString(_cursor, _cursor
                .getColumnIndex(TABLE_MEDIAOBJECT_COLUMN_GLOMEXID)));
        mediaObject.setGlomexVideoType(getString(_cursor, _cursor
                .getColumnIndex(TABLE_MEDIAOBJECT_COLUMN_GLOMEXVIDEOTYPE)));
        mediaObject.setVideoUrl(getString(_cursor, _cursor
                .getColumnIndex(TABLE_MEDIAOBJECT_COLUMN_VIDEO_URL)));
        mediaObject.setStroerId(getString(_cursor, _cursor
                .getColumnIndex(TABLE_MEDIAOBJECT_COLUMN_STROER_ID)));
        return mediaObject;
    }

    /**
     * Cursor.getString throws when the index is -1, which getColumnIndex returns for an absent
     * column. The exception is printed and null is returned, so one unreadable text column does
     * not stop the whole object from loading.
     */
    private static String getString(Cursor _cursor, int _index)
    {
        String value = null;

        try
        {
            value = _cursor.getString(_index);
        } catch (Exception _exception)
        {
            _exception.printStackTrace();
        }

        return value;
    }

}
