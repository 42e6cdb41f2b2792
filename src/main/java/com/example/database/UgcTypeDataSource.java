/*
 * Keeps one ugc_type row per type id and stores the type's enum value as the constant's ordinal.
 * The save overloads insert only types whose id is not yet present, update overwrites an existing
 * row, and get rebuilds a UgcType from a row. UgcTaskDataSource and UgcTypeListDataSource call
 * these methods while writing and reading tasks.
 */
package com.example.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import obtavik.com.helper.helper.Check;
import obtavik.com.models.response.ugc.UgcType;

import java.util.List;

class UgcTypeDataSource {

    private static final String TABLE_UGCTYPE_NAME = "ugc_type";
    private static final String TABLE_UGCTYPE_COLUMN_UGCTYPEID = "_id";
    private static final String TABLE_UGCTYPE_COLUMN_UGCTYPE = "type";


    /**
     * Schema for ugc_type; the type column holds an enum ordinal, not a name.
     */
    static final String CREATE_UGCTYPE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_UGCTYPE_NAME + " ( "

                    + TABLE_UGCTYPE_COLUMN_UGCTYPEID + " INTEGER PRIMARY KEY NOT NULL, "

                    + TABLE_UGCTYPE_COLUMN_UGCTYPE + " INTEGER"

                    + " )";

    /**
     * CONFLICT_IGNORE skips any type whose id is already stored. A changed name for an existing id
     * is therefore not written here; update is the method that overwrites it.
     */
    public static void save(List<UgcType> _ugcTypes, @NonNull SQLiteDatabase _database) {
        if (!Check.isEmpty(_ugcTypes)) {

            for (UgcType type : _ugcTypes) {
                _database.insertWithOnConflict(TABLE_UGCTYPE_NAME, null, getValues(type), SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }

    /**
     * Single-item form with the same ignore-on-conflict rule; a null type is skipped.
     */
    public static void save(UgcType _ugcType, @NonNull SQLiteDatabase _database) {
        if (_ugcType != null) {
            _database.insertWithOnConflict(TABLE_UGCTYPE_NAME, null, getValues(_ugcType), SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    public static void update(UgcType _ugcType, @NonNull final SQLiteDatabase _database) {
        if (_ugcType != null) {
            _database.update(TABLE_UGCTYPE_NAME, getValues(_ugcType), TABLE_UGCTYPE_COLUMN_UGCTYPEID + " = ?", new String[]{String.valueOf(_ugcType.getId())});
        }
    }

    @Nullable
    public static UgcType get(final int _ugcTypeId, @NonNull SQLiteDatabase _database) {

        final String getQuery = String.format("SELECT * FROM %s WHERE %s = %s", TABLE_UGCTYPE_NAME, TABLE_UGCTYPE_COLUMN_UGCTYPEID, _ugcTypeId);

        final Cursor cursor = _database.rawQuery(getQuery, null);

        UgcType ugcType = null;

        // When no row matches, ugcType stays null and the method returns null.
        if (cursor.moveToFirst()) {

            ugcType = getUgcType(cursor);
        }

        cursor.close();

        return ugcType;
    }

    public static void delete(UgcType _ugcType, @NonNull final SQLiteDatabase _database) {

        _database.delete(TABLE_UGCTYPE_NAME, TABLE_UGCTYPE_COLUMN_UGCTYPEID + " = ?", new String[]{String.valueOf(_ugcType.getId())});
    }

    private static ContentValues getValues(final UgcType _ugcType) {

        final ContentValues values = new ContentValues();

        values.put(TABLE_UGCTYPE_COLUMN_UGCTYPEID, _ugcType.getId());
        // Stores the enum constant's position, so the third constant is stored as 2. Reordering or
        // inserting constants changes the meaning of rows already saved.
        values.put(TABLE_UGCTYPE_COLUMN_UGCTYPE, _ugcType.getName().ordinal());

        return values;
    }

    private static UgcType getUgcType(@NonNull final Cursor _cursor) {

        final UgcType ugcType = new UgcType();

        ugcType.setId(_cursor.getInt(_cursor.getColumnIndex(TABLE_UGCTYPE_COLUMN_UGCTYPEID)));
        // Reverses getValues by indexing values() with the stored ordinal: a stored 2 gives the
        // third constant. A number outside the enum's range throws ArrayIndexOutOfBoundsException.
        final UgcType.UgcTypes ugcTypes = UgcType.UgcTypes.values()[_cursor.getInt(_cursor.getColumnIndex(TABLE_UGCTYPE_COLUMN_UGCTYPE))];
        ugcType.setName(ugcTypes);

        return ugcType;
    }

}
