/*
 * Opens the app's SQLite database through SQLiteOpenHelper, which calls onCreate once, when the
 * database file does not yet exist. onCreate builds every table. It mixes inline statements with
 * the schema strings of PresenterDataSource, UgcObjectDataSource and MediaObjectDataSource. A
 * change to any of these statements reaches only databases created after it.
 */
package com.example.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SqlLiteHelper extends SQLiteOpenHelper
{
    /**
     * Changing this name makes the helper open a new empty file and run onCreate again; data in
     * the old file is not carried over.
     */
    private static final String DATABASE_NAME = "crowd_architects.db";
    /**
     * Indicates the version of the underlying database schema.
     */
    private static final int DATABASE_VERSION = 5;

    SqlLiteHelper(Context _context)
    {
        // The null argument selects the default cursor factory. A file whose stored version is
        // higher than DATABASE_VERSION fails to open, because the default onDowngrade throws.
        super(_context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Create every database table of the app on database creation.
     */
    @Override
    public void onCreate(SQLiteDatabase _database)
    {
        // Container
        _database.execSQL("CREATE TABLE IF NOT EXISTS container ( _id INTEGER PRIMARY KEY NOT NULL, teaser_image_id TEXT  , voting_task_id TEXT  , ugc_task_id TEXT  , video_object_id TEXT  , audio_object_id TEXT  , title TEXT  , subtitle TEXT  , description TEXT  , sortflag BIGINT  , propagation_start_date TEXT  , propagation_end_date TEXT  , presenter_start_date TEXT  , presenter_end_date TEXT  , label_start_date BOOLEAN  , label_end_date TEXT  , url_link TEXT  , url_description TEXT  , type TEXT  , microsite_url TEXT  , microsite_shortlink TEXT  , is_active BOOLEAN  , presenter_permitted BOOLEAN  , objects_count INTEGER  , share_count INTEGER  , like_count INTEGER  , since BIGINT  , source TEXT )");
        // Voting task
        _database.execSQL("CREATE TABLE IF NOT EXISTS voting_task ( _id INTEGER PRIMARY KEY NOT NULL, is_active BOOLEAN  , description TEXT  , subtitle TEXT  , task TEXT  , is_voted BOOLEAN  , count_answers INTEGER )");
        // Voting answer
        _database.execSQL("CREATE TABLE IF NOT EXISTS voting_answer ( _id INTEGER PRIMARY KEY NOT NULL, voting_task_id INTEGER NOT NULL, position INTEGER  , count INTEGER  , percent INTEGER  , answer_text TEXT  , is_voted BOOLEAN  , FOREIGN KEY(voting_task_id) REFERENCES voting_task(_id))");
        // Presenter.
        _database.execSQL(PresenterDataSource.CREATE_PRESENTER_TABLE);
        // UGC task
        _database.execSQL("CREATE TABLE IF NOT EXISTS ugc_task ( _id INTEGER PRIMARY KEY NOT NULL, description TEXT  , show_ugc BOOLEAN )");
        // UGC type list
        _database.execSQL("CREATE TABLE IF NOT EXISTS ugc_type_list ( _id INTEGER PRIMARY KEY AUTOINCREMENT, ugc_task_id INTEGER  , ugc_type_id INTEGER )");
        // UGC type
        _database.execSQL("CREATE TABLE IF NOT EXISTS ugc_type ( _id INTEGER PRIMARY KEY NOT NULL, type INTEGER )");
        // UGC object
        _database.execSQL(UgcObjectDataSource.CREATE_UGC_TABLE);
        // media object
        _database.execSQL(MediaObjectDataSource.CREATE_MEDIAOBJECT_TABLE);
        // user image
        _database.execSQL("CREATE TABLE IF NOT EXISTS user_image ( _id INTEGER PRIMARY KEY NOT NULL, image_url TEXT  , image_url_160 TEXT  , image_url_320 TEXT  , image_url_640 TEXT  , image_url_1024 TEXT  , image_url_1200 TEXT  , image_url_1600 TEXT  , image_url_1980 TEXT  , image_url_raw TEXT );");
    }


    /**
     * The body is empty, so raising DATABASE_VERSION only updates the stored version number.
     * Existing tables keep their old columns, and no new table is created in an existing database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase _database, int oldVersion, int newVersion)
    {
    }
}
