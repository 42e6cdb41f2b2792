/*
 * Records which type ids belong to which task in ugc_type_list, one row per pair, each with its
 * own auto-incremented key. Writes come from UgcTaskDataSource, which calls delete for the task
 * before save. Reads turn each linked id into a full UgcType through UgcTypeDataSource.get.
 */
package com.example.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import obtavik.com.helper.helper.Check;
import obtavik.com.models.response.ugc.UgcType;

import java.util.ArrayList;
import java.util.List;

class UgcTypeListDataSource {

    private static final String TABLE_UGCTYPELIST_NAME = "ugc_type_list";

    private static final String TABLE_UGCTYPELIST_COLUMN_ID = "_id";
    private static final String TABLE_UGCTYPELIST_COLUMN_UGCTASKID = "ugc_task_id";
    private static final String TABLE_UGCTYPELIST_COLUMN_UGCTYPEID = "ugc_type_id";


    /**
     * AUTOINCREMENT gives each link row a fresh _id, so nothing in the schema stops the same task
     * and type pair from appearing twice.
     */
    static final String CREATE_UGCTYPELIST_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_UGCTYPELIST_NAME + " ( "

                    + TABLE_UGCTYPELIST_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "

                    + TABLE_UGCTYPELIST_COLUMN_UGCTASKID + " INTEGER  , "

                    + TABLE_UGCTYPELIST_COLUMN_UGCTYPEID + " INTEGER"

                    + " )";


    public static void save(List<UgcType> _ugcTypeList, int _ugcTaskId, @NonNull SQLiteDatabase _database) {
        if (!Check.isEmpty(_ugcTypeList)) {

            for (UgcType ugcType : _ugcTypeList) {

                // A plain insert adds a row each time. UgcTaskDataSource calls delete first so
                // pairs are not repeated.
                _database.insert(TABLE_UGCTYPELIST_NAME, null, getValues(ugcType, _ugcTaskId));
                // Also makes sure the type row exists; an id already in ugc_type is left as it is.
                UgcTypeDataSource.save(ugcType, _database);
            }
        }
    }

    @Nullable
    public static List<UgcType> getList(int _ugcTaskId, @NonNull SQLiteDatabase _database) {

        final String getQuery = String.format("SELECT * FROM %s WHERE %s = %s", TABLE_UGCTYPELIST_NAME, TABLE_UGCTYPELIST_COLUMN_UGCTASKID, _ugcTaskId);

        final Cursor cursor = _database.rawQuery(getQuery, null);

        List<UgcType> ugcTypeList = new ArrayList<>();

        // moveToNext starts before the first row, so every matching row is read, giving one
        // UgcType per link row.
        while (cursor.moveToNext()) {

            ugcTypeList.add(getUgcType(cursor, _database));
        }

        cursor.close();

        // An empty result gives null instead of an empty list, and UgcTaskDataSource passes that
        // null straight to setTypes.
        if (!Check.isEmpty(ugcTypeList)) {

            return ugcTypeList;
        }

        return null;
    }

    public static void delete(int _ugcTaskId, @NonNull final SQLiteDatabase _database) {

        _database.delete(TABLE_UGCTYPELIST_NAME, TABLE_UGCTYPELIST_COLUMN_UGCTASKID + " = ?", new String[]{String.valueOf(_ugcTaskId)});
    }

    private static ContentValues getValues(final UgcType _ugcType, int _ugcTaskId) {

        final ContentValues values = new ContentValues();

        values.put(TABLE_UGCTYPELIST_COLUMN_UGCTASKID, _ugcTaskId);
        values.put(TABLE_UGCTYPELIST_COLUMN_UGCTYPEID, _ugcType.getId());

        return values;
    }

    private static UgcType getUgcType(@NonNull final Cursor _cursor, @NonNull SQLiteDatabase database) {

        final int ugcTypeId = _cursor.getInt(_cursor.getColumnIndex(TABLE_UGCTYPELIST_COLUMN_UGCTYPEID));

        // This is null when the linked id has no ugc_type row, and that null is added to the list
        // as it is.
        final UgcType ugcType = UgcTypeDataSource.get(ugcTypeId, database);

        return ugcType;
    }
}
