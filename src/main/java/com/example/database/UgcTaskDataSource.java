/*
 * Maps UgcTask objects to the ugc_task table and keeps their type links in step. Saving or
 * updating writes the task row, makes sure each listed type has a ugc_type row, then wipes and
 * rewrites the task's rows in ugc_type_list. Reading rebuilds the task from its row and asks
 * UgcTypeListDataSource for its types. All methods are static and work on the SQLiteDatabase the
 * caller passes in, and none of them opens a transaction, so any transaction is the caller's.
 */
package com.example.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import obtavik.com.models.response.containerList.UgcTask;

class UgcTaskDataSource {

    private static final String TABLE_UGCTASK_NAME = "ugc_task";

    private static final String TABLE_UGCTASK_COLUMN_UGCTASKID = "_id";
    private static final String TABLE_UGCTASK_COLUMN_DESCRIPTION = "description";
    private static final String TABLE_UGCTASK_COLUMN_SHOWUGC = "show_ugc";


    /**
     * Schema for ugc_task; IF NOT EXISTS makes running it on a database that already has the table
     * do nothing. show_ugc holds the 1 or 0 written by getValues.
     */
    static final String CREATE_UGCTASK_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_UGCTASK_NAME + " ( "

                    + TABLE_UGCTASK_COLUMN_UGCTASKID + " INTEGER PRIMARY KEY NOT NULL, "

                    + TABLE_UGCTASK_COLUMN_DESCRIPTION + " TEXT  , "

                    + TABLE_UGCTASK_COLUMN_SHOWUGC + " BOOLEAN"

                    + " )";


    /**
     * replace inserts the row or, if the _id is already present, overwrites it with the new
     * values. The link rows are deleted before being saved again, so the task ends up linked to
     * just the types in its current list.
     */
    public static void save(UgcTask _ugcTask, @NonNull final SQLiteDatabase _database) {
        if (_ugcTask != null) {
            _database.replace(TABLE_UGCTASK_NAME, null, getValues(_ugcTask));
            UgcTypeDataSource.save(_ugcTask.getTypes(), _database);
            UgcTypeListDataSource.delete(_ugcTask.getId(), _database);
            UgcTypeListDataSource.save(_ugcTask.getTypes(), _ugcTask.getId(), _database);
        }
    }

    /**
     * update changes only an existing row: if no ugc_task row has this id, nothing is written to
     * ugc_task, but the type rows and link rows are still rewritten.
     */
    public static void update(UgcTask _ugcTask, @NonNull final SQLiteDatabase _database) {
        if (_ugcTask != null) {
            _database.update(TABLE_UGCTASK_NAME, getValues(_ugcTask), TABLE_UGCTASK_COLUMN_UGCTASKID + " = ?", new String[]{String.valueOf(_ugcTask.getId())});
            UgcTypeDataSource.save(_ugcTask.getTypes(), _database);
            UgcTypeListDataSource.delete(_ugcTask.getId(), _database);
            UgcTypeListDataSource.save(_ugcTask.getTypes(), _ugcTask.getId(), _database);
        }
    }

    @Nullable
    public static UgcTask get(final int _ugcTaskId, @NonNull SQLiteDatabase _database) {

        final String getQuery = String.format("SELECT * FROM %s WHERE %s = %s", TABLE_UGCTASK_NAME, TABLE_UGCTASK_COLUMN_UGCTASKID, _ugcTaskId);

        final Cursor cursor = _database.rawQuery(getQuery, null);

        UgcTask ugcTask = null;

        // moveToFirst is false when no row matches, so the method returns null. The types come
        // from the link table and stay null when the task has none.
        if (cursor.moveToFirst()) {

            ugcTask = getUgcTask(cursor);

            ugcTask.setTypes(UgcTypeListDataSource.getList(ugcTask.getId(), _database));
        }

        cursor.close();

        return ugcTask;
    }

    /**
     * Removes the task row and its link rows. Rows in ugc_type are kept, since the link table lets
     * several tasks point at the same type id.
     */
    public static void delete(UgcTask _ugcTask, @NonNull final SQLiteDatabase _database) {

        _database.delete(TABLE_UGCTASK_NAME, TABLE_UGCTASK_COLUMN_UGCTASKID + " = ?", new String[]{String.valueOf(_ugcTask.getId())});

        UgcTypeListDataSource.delete(_ugcTask.getId(), _database);
    }

    private static ContentValues getValues(final UgcTask _ugcTask) {

        final ContentValues values = new ContentValues();

        values.put(TABLE_UGCTASK_COLUMN_UGCTASKID, _ugcTask.getId());
        values.put(TABLE_UGCTASK_COLUMN_DESCRIPTION, _ugcTask.getDescription());
        // The boolean is stored as 1 or 0, which getUgcTask turns back into a boolean with > 0.
        values.put(TABLE_UGCTASK_COLUMN_SHOWUGC, _ugcTask.isShowUGCObjectsContainer());

        return values;
    }

    private static UgcTask getUgcTask(@NonNull final Cursor _cursor) {

        final UgcTask ugcTask = new UgcTask();

        ugcTask.setId(_cursor.getInt(_cursor.getColumnIndex(TABLE_UGCTASK_COLUMN_UGCTASKID)));
        ugcTask.setDescription(_cursor.getString(_cursor.getColumnIndex(TABLE_UGCTASK_COLUMN_DESCRIPTION)));
        ugcTask.setShowUGCObjectsContainer(_cursor.getInt(_cursor.getColumnIndex(TABLE_UGCTASK_COLUMN_SHOWUGC)) > 0);

        return ugcTask;
    }
}
