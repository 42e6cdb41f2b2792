/*
 * Persists ugc objects per task and reads them back together with their linked media file,
 * thumbnail, type and user image. Each public method takes a Context and opens the database
 * through Database. It does its work inside one transaction and then closes the database through
 * Database. save writes the ugc row and hands the linked parts to MediaObjectDataSource,
 * UgcTypeDataSource and UserImageDataSource on the same database. get resolves those parts again
 * from the ids stored in the row. update and clean are built from delete, save and getList.
 */
package com.example.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import obtavik.com.helper.helper.Check;
import obtavik.com.models.response.containerList.UgcTask;
import obtavik.com.models.response.containerList.subtypes.MediaObject;
import obtavik.com.models.response.ugc.UgcObject;
import obtavik.com.models.response.ugc.UgcType;
import obtavik.com.models.response.user.ProfilePic;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless: every member is static.
 */
public class UgcObjectDataSource
{
    /**
     * Final database table name and column assignment.
     */
    private static final String TABLE_UGC_NAME = "ugc_object";
    /**
     * Holds the ugc object's own id. The user image is also stored and read through
     * UserImageDataSource under this id.
     */
    private static final String TABLE_UGC_COLUMN_UGCOBJECTID = "_id"; //PRIMARY KEY
    private static final String TABLE_UGC_COLUMN_TITLE = "title";
    private static final String TABLE_UGC_COLUMN_TEXT = "text";
    private static final String TABLE_UGC_COLUMN_CREATED = "created";
    private static final String TABLE_UGC_COLUMN_EDITORCHOICE = "editor_choice";
    private static final String TABLE_UGC_COLUMN_SORTFLAG = "sortflag";
    private static final String TABLE_UGC_COLUMN_USERID = "userId";
    private static final String TABLE_UGC_COLUMN_ISACTIVE = "is_active";
    /**
     * Declared TEXT but read back with getInt in get, then used as a media_object _id.
     */
    private static final String TABLE_UGC_COLUMN_MEDIAFILEID = "mediafile_id";
    private static final String TABLE_UGC_COLUMN_TYPEID = "type_id";
    private static final String TABLE_UGC_COLUMN_USERNAME = "username";
    private static final String TABLE_UGC_COLUMN_USER_ROLE = "user_role";
    private static final String TABLE_UGC_COLUMN_TASKID = "task_id";
    /**
     * The thumbnail's media_object id; the media file and the thumbnail are both rows of the same
     * media_object table.
     */
    private static final String TABLE_UGC_COLUMN_THUMBNAILID = "thumbnail_id";


    /**
     * Final Sql create commands.
     */
    static final String CREATE_UGC_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_UGC_NAME + " ( "
            + TABLE_UGC_COLUMN_UGCOBJECTID + " INTEGER  PRIMARY KEY , "
            + TABLE_UGC_COLUMN_TITLE + " TEXT " + " , "
            + TABLE_UGC_COLUMN_TEXT + " TEXT " + " , "
            + TABLE_UGC_COLUMN_CREATED + " TEXT " + " , "
            + TABLE_UGC_COLUMN_EDITORCHOICE + " BOOLEAN " + " , "
            + TABLE_UGC_COLUMN_SORTFLAG + " BIGINT " + " , "
            + TABLE_UGC_COLUMN_ISACTIVE + " BOOLEAN " + " , "
            + TABLE_UGC_COLUMN_USERID + " TEXT " + " , "
            + TABLE_UGC_COLUMN_MEDIAFILEID + " TEXT " + " , "
            + TABLE_UGC_COLUMN_THUMBNAILID + " INTEGER " + " , "
            + TABLE_UGC_COLUMN_TYPEID + " INTEGER " + " , "
            + TABLE_UGC_COLUMN_USERNAME + " TEXT " + " , "
            + TABLE_UGC_COLUMN_USER_ROLE + " INTEGER " + " , "
            + TABLE_UGC_COLUMN_TASKID + " INTEGER"
            + " );";


    /*
     * More sophisticated functionally specific methods.
     */

    /**
     * Write a list of ugc elements into the database.
     *
     * @param _ugcObjectList A list of ugc elements.
     */
    public static void save(@Nullable Context _context, @Nullable List<UgcObject> _ugcObjectList)
    {
        // A null context or an empty list returns without opening the database.
        if (_context != null && !Check.isEmpty(_ugcObjectList))
        {
            SQLiteDatabase database = Database.getWritableDatabase(_context);
            if (database != null)
            {
                // Rows for the whole list are written in one transaction. setTransactionSuccessful
                // precedes endTransaction, so all rows are committed together.
                database.beginTransaction();
                for (UgcObject ugcObject : _ugcObjectList)
                {
                    // REPLACE keeps one row per ugc id, so saving a ugc again overwrites it.
                    // MediaObjectDataSource.save skips a null media file or thumbnail.
                    database.replace(TABLE_UGC_NAME, null, getValues(ugcObject));
                    MediaObjectDataSource.save(ugcObject.getMediaFile(), database);
                    MediaObjectDataSource.save(ugcObject.getThumbnail(), database);
                    UgcTypeDataSource.save(ugcObject.getType(), database);
                    // The user image is stored under the ugc id, which is how get finds it again.
                    UserImageDataSource.replace(ugcObject.getId(), ugcObject.getUserImage(), database);
                }
                database.setTransactionSuccessful();
                database.endTransaction();
                Database.closeDatabase();
            }
        }
    }

    /**
     * Update the given ugc objects by
     * deleting them and
     * inserting them with the new values.
     */
    public static void update(@Nullable Context _context, List<UgcObject> _ugcList)
    {
        // delete and save run as two separate transactions, each opening and closing the database,
        // and the ugc rows are absent between them. Only ugc rows are deleted; media rows are
        // overwritten by the REPLACE in MediaObjectDataSource.save.
        if (_context != null && !Check.isEmpty(_ugcList))
        {
            delete(_context, _ugcList);
            save(_context, _ugcList);
        }
    }

    /**
     * Reading out the UgcObjects which are stored in the database.
     *
     * @return a generate list of UgcObjects.
     */
    @Nullable
    public static List<UgcObject> getList(@Nullable Context _context, int _taskId)
    {
        // Stays null for a null context, an unavailable database, or a task with no rows.
        List<UgcObject> ugcList = null;

        if (_context != null)
        {
            SQLiteDatabase database = Database.getReadableDatabase(_context);

            if (database != null)
            {
                database.beginTransaction();
                // Formats to, for example, "SELECT * FROM ugc_object WHERE task_id = 4 ORDER BY
                // sortflag DESC". Rows with sortflag 30, 10 and 20 come back as 30, 20, 10, and
                // clean relies on this order.
                String getQueryTemp = "SELECT * FROM %s WHERE %s = %s ORDER BY %s DESC";
                String getQuery = String.format(getQueryTemp, TABLE_UGC_NAME,
                        TABLE_UGC_COLUMN_TASKID, _taskId, TABLE_UGC_COLUMN_SORTFLAG);

                Cursor cursor = database.rawQuery(getQuery, null);
                ugcList = new ArrayList<>();

                while (cursor.moveToNext())
                {
                    // For each row, get runs further queries on the same database while this
                    // cursor is still open.
                    ugcList.add(get(cursor, database));
                }

                cursor.close();

                database.setTransactionSuccessful();
                database.endTransaction();
                Database.closeDatabase();

                // An empty result is turned into null, so callers test for null rather than for
                // emptiness.
                if (Check.isEmpty(ugcList))
                {
                    ugcList = null;
                }
            }
        }

        return ugcList;
    }

    /**
     * Deletes every single ugc entity.
     *
     * @param _ugcList A list of ugcs.
     */
    public static void delete(@Nullable Context _context, @Nullable List<UgcObject> _ugcList)
    {
        // Only ugc rows are removed, matched by _id. Linked media, type and user image rows stay
        // in their tables.
        if (_context != null)
        {
            if (!Check.isEmpty(_ugcList))
            {
                SQLiteDatabase database = Database.getWritableDatabase(_context);
                if (database != null)
                {
                    database.beginTransaction();
                    for (UgcObject ugc : _ugcList)
                    {
                        database.delete(TABLE_UGC_NAME, TABLE_UGC_COLUMN_UGCOBJECTID + " = ?",
                                new String[] { String.valueOf(ugc.getId()) });
                    }

                    database.setTransactionSuccessful();
                    database.endTransaction();
                    Database.closeDatabase();
                }
            }
        }
    }

    /**
     * Keeps the first _numberOfRemainingItems ugcs of the task in getList order (highest sortflag
     * first) and deletes the rest. With five stored ugcs and a value of 2, the loop drops the two
     * highest from the in-memory list, and delete removes the other three from the database. A
     * value of zero or less deletes every ugc of the task. A value at least the count leaves
     * delete an empty list.
     */
    public static void clean(@Nullable Context _context, int _ugcTaskId, int _numberOfRemainingItems)
    {
        if ( _context != null)
        {
            List<UgcObject> ugcObjectList = UgcObjectDataSource.getList(_context, _ugcTaskId);
            if (ugcObjectList != null && !ugcObjectList.isEmpty() )
            {
                // Keep the first items of the sorted list, delete the rest.
                for (int indexOfUgc = 0; indexOfUgc < _numberOfRemainingItems && !ugcObjectList.isEmpty(); indexOfUgc++) {
                    // Removing from the front drops the items that are kept, so what remains in
                    // the list is exactly what gets deleted.
                    ugcObjectList.remove(0);
                }
                UgcObjectDataSource.delete(_context, ugcObjectList);
            }
        }
    }

    /*
     * Cursor powered get and set methods.
     */

    /**
     * Convert a single ugc into database values.
     *
     * @param _ugc A single UgcObject object.
     */
    private static ContentValues getValues(UgcObject _ugc)
    {
        ContentValues values = new ContentValues();
        // The type id is read first; getType() must not be null, or this throws
        // NullPointerException before any value is put.
        int typeId = _ugc.getType().getId();
        values.put(TABLE_UGC_COLUMN_UGCOBJECTID, _ugc.getId());
        values.put(TABLE_UGC_COLUMN_TITLE, _ugc.getTitle());
        values.put(TABLE_UGC_COLUMN_TEXT, _ugc.getText());
        values.put(TABLE_UGC_COLUMN_CREATED, _ugc.getCreated());
        // Booleans are bound as 1 or 0; get turns them back into booleans by testing > 0.
        values.put(TABLE_UGC_COLUMN_EDITORCHOICE, _ugc.isEditorChoice());
        values.put(TABLE_UGC_COLUMN_SORTFLAG, _ugc.getSortflag());
        values.put(TABLE_UGC_COLUMN_USERID, _ugc.getUserId());
        values.put(TABLE_UGC_COLUMN_ISACTIVE, _ugc.isActive());
        values.put(TABLE_UGC_COLUMN_TYPEID, typeId);
        values.put(TABLE_UGC_COLUMN_USERNAME, _ugc.getUsername());
        values.put(TABLE_UGC_COLUMN_USER_ROLE, _ugc.getUserRole());
        // Media file, thumbnail and task ids are put only when present. An absent one is left out,
        // so after REPLACE that column is NULL in the new row.
        if (_ugc.getMediaFile() != null)
        {
            values.put(TABLE_UGC_COLUMN_MEDIAFILEID, _ugc.getMediaFile().getId());
        }
        if (_ugc.getThumbnail() != null) {
            values.put(TABLE_UGC_COLUMN_THUMBNAILID, _ugc.getThumbnail().getId());
        }
        if (_ugc.getUgcTask() != null)
        {
            values.put(TABLE_UGC_COLUMN_TASKID, _ugc.getUgcTask().getId());
        }

        return values;
    }

    /**
     * Read out an single ugc object row.
     *
     * @param _cursor A cursor positioned on the row.
     * @return The ugc object.
     */
    private static UgcObject get(Cursor _cursor, SQLiteDatabase _database)
    {
        // Builds the ugc from the cursor's current row, then resolves its linked objects through
        // the same database.
        UgcObject ugc = new UgcObject();
        ugc.setId(_cursor.getInt(_cursor.getColumnIndex(TABLE_UGC_COLUMN_UGCOBJECTID)));
        ugc.setTitle(_cursor.getString(_cursor.getColumnIndex(TABLE_UGC_COLUMN_TITLE)));
        ugc.setText(_cursor.getString(_cursor.getColumnIndex(TABLE_UGC_COLUMN_TEXT)));
        ugc.setCreated(_cursor.getString(_cursor.getColumnIndex(TABLE_UGC_COLUMN_CREATED)));
        ugc.setEditorChoice(_cursor.getInt(_cursor.getColumnIndex(TABLE_UGC_COLUMN_EDITORCHOICE)) > 0);
        ugc.setSortflag(_cursor.getLong(_cursor.getColumnIndex(TABLE_UGC_COLUMN_SORTFLAG)));
        ugc.setActive(_cursor.getInt(_cursor.getColumnIndex(TABLE_UGC_COLUMN_ISACTIVE)) > 0);
        ugc.setUsername(_cursor.getString(_cursor.getColumnIndex(TABLE_UGC_COLUMN_USERNAME)));
        ugc.setUserRole(_cursor.getInt(_cursor.getColumnIndex(TABLE_UGC_COLUMN_USER_ROLE)));
        ugc.setUserId(_cursor.getString(_cursor.getColumnIndex(TABLE_UGC_COLUMN_USERID)));
        // The task is rebuilt as a new UgcTask carrying only its id; its other fields stay unset.
        ugc.setUgcTask(new UgcTask());
        ugc.getUgcTask().setId(_cursor.getInt(_cursor.getColumnIndex(TABLE_UGC_COLUMN_TASKID)));

        // Resolve the media file by its id.
        int mediaFileId = _cursor.getInt(_cursor.getColumnIndex(TABLE_UGC_COLUMN_MEDIAFILEID));
        // When no media_object row has the stored id, MediaObjectDataSource.get returns null and
        // the media file stays null. The same holds for the thumbnail below.
        MediaObject mediaFile = MediaObjectDataSource.get(mediaFileId, _database);
        ugc.setMediaFile(mediaFile);

        int thumbnailId = _cursor.getInt(_cursor.getColumnIndex(TABLE_UGC_COLUMN_THUMBNAILID));
        MediaObject thumbnail = MediaObjectDataSource.get(thumbnailId, _database);
        ugc.setThumbnail(thumbnail);

        int ugcTypeInt = _cursor.getInt(_cursor.getColumnIndex(TABLE_UGC_COLUMN_TYPEID));
        UgcType ugcType = UgcTypeDataSource.get(ugcTypeInt, _database);
        ugc.setType(ugcType);

        // Reads the same _id as the first setter, because that id is the key under which save
        // stored the user image.
        int ugcObjectId = _cursor.getInt(_cursor.getColumnIndex(TABLE_UGC_COLUMN_UGCOBJECTID));
        ProfilePic userImage = UserImageDataSource.get(ugcObjectId, _database);
        ugc.setUserImage(userImage);

        return ugc;
    }

}
