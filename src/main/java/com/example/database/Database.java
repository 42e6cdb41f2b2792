/*
 * Keeps one lazily created SqlLiteHelper in a static field that both getters share; the first
 * caller's Context builds it, and closeDatabase closes and drops it. clean deletes the database
 * file by name, and create opens or creates it in private mode directly through the Context,
 * without the helper.
 */
package com.example.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

public class Database {

    private static SqlLiteHelper sqlLiteHelper = null;
    public static final int DATABASE_CLEAN_REMAIN_OBJECTS = 10;

    private Database() {}

    public static void clean(@Nullable final Context _context) {
        if (_context != null) {
            _context.deleteDatabase(DatabaseInformation.DATABASE_NAME);
        }
    }

    public static void create(@Nullable final Context _context) {
        if (_context != null) {
            _context.openOrCreateDatabase(DatabaseInformation.DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
    }

    @Nullable
    static SQLiteDatabase getReadableDatabase(@Nullable final Context _context) {
        if (_context == null) {
          return null;
        }
        if (sqlLiteHelper == null) {
            sqlLiteHelper = new SqlLiteHelper(_context);
        }
        return sqlLiteHelper.getReadableDatabase();
    }

    @Nullable
    static SQLiteDatabase getWritableDatabase(final Context _context) {
        if (_context == null) {
          return null;
        }
        if (sqlLiteHelper == null) {
            sqlLiteHelper = new SqlLiteHelper(_context);
        }
        return sqlLiteHelper.getWritableDatabase();
    }

    /**
     * Setting the field to null after close makes the next getter build a new helper instead of
     * reusing the closed one.
     */
    static void closeDatabase() {
        if (sqlLiteHelper != null) {
            sqlLiteHelper.close();
            sqlLiteHelper = null;
        }
    }
}
