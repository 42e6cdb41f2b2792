/*
 * Stores presenters per container in the presenter table. Each presenter becomes one row tagged
 * with the container id, and rows are read back or removed by that container id. Callers pass an
 * open database and handle its transaction and closing.
 */
package com.example.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import obtavik.com.helper.helper.Check;
import obtavik.com.models.response.containerList.subtypes.Presenter;

import java.util.ArrayList;
import java.util.List;

class PresenterDataSource
{

    /** Database table name. */
    private static final String TABLE_PRESENTER_NAME = "presenter";

    /** Database table columns. */
    private static final String TABLE_PRESENTER_COLUMN_PRESENTERID = "_id"; // NOT NULL / PRIMARY KEY
    private static final String TABLE_PRESENTER_COLUMN_NAME = "name";
    private static final String TABLE_PRESENTER_COLUMN_CONTAINERID = "container_id";

    /**
     * Only _id is constrained, so many rows can share one container_id.
     */
    static final String CREATE_PRESENTER_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_PRESENTER_NAME
            + "("
            + TABLE_PRESENTER_COLUMN_PRESENTERID + " INTEGER PRIMARY KEY NOT NULL, "
            + TABLE_PRESENTER_COLUMN_NAME + " TEXT " + " , "
            + TABLE_PRESENTER_COLUMN_CONTAINERID + " INTEGER )";

    /**
     * Inserts without an _id, so SQLite assigns a new rowid to each row. Saving the same list
     * twice therefore creates duplicate rows, and replacing a container's presenters needs delete
     * first. An empty list writes nothing.
     */
    public static void save(List<Presenter> _presenterList, int _containerId, SQLiteDatabase database)
    {
        if (!Check.isEmpty(_presenterList))
        {
            for (Presenter presenter : _presenterList)
            {
                database.insert(TABLE_PRESENTER_NAME, null, getValues(presenter, _containerId));
            }
        }
    }

    @Nullable
    public static List<Presenter> getList(int _containerId, SQLiteDatabase _database)
    {
        // Formats to, for example, "SELECT * FROM presenter WHERE container_id = 12", comparing
        // the integer unquoted.
        String getQueryTemp = "SELECT * FROM %s WHERE %s = %s";
        String getQuery = String.format(getQueryTemp, TABLE_PRESENTER_NAME,
                TABLE_PRESENTER_COLUMN_CONTAINERID, _containerId);

        Cursor cursor = _database.rawQuery(getQuery, null);
        List<Presenter> presenterList = new ArrayList<>();

        while (cursor.moveToNext())
        {
            presenterList.add(getPresenter(cursor));
        }

        cursor.close();

        // No matching rows gives null, not an empty list.
        if (presenterList.size() == 0)
        {
            presenterList = null;
        }

        return presenterList;
    }

    /**
     * Removes every presenter row of the container at once, not a single presenter.
     */
    public static void delete(int _containerId, SQLiteDatabase database)
    {
        database.delete(TABLE_PRESENTER_NAME, TABLE_PRESENTER_COLUMN_CONTAINERID + " = ?",
                new String[] {String.valueOf(_containerId)});
    }

    /**
     * Only name and container id are written, not the presenter's own id. A presenter read back
     * therefore carries the rowid assigned on insert.
     */
    private static ContentValues getValues(Presenter _presenter, int _containerId)
    {
        ContentValues values = new ContentValues();
        values.put(TABLE_PRESENTER_COLUMN_NAME, _presenter.getName());
        values.put(TABLE_PRESENTER_COLUMN_CONTAINERID, _containerId);
        return values;
    }

    private static Presenter getPresenter(Cursor _cursor)
    {
        Presenter presenter = new Presenter();
        presenter.setId(_cursor.getInt(_cursor.getColumnIndex(TABLE_PRESENTER_COLUMN_PRESENTERID)));
        presenter.setName(_cursor.getString(_cursor.getColumnIndex(TABLE_PRESENTER_COLUMN_NAME)));
        presenter.setContainerId((_cursor.getInt(_cursor
                .getColumnIndex(TABLE_PRESENTER_COLUMN_CONTAINERID))));
        return presenter;
    }
}
