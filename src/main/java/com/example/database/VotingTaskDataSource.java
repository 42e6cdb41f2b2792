/*
 * Maps VotingTask objects to the voting_task table and hands their answers to
 * VotingAnswerDataSource. save and update first check that the task is non-null with a non-zero
 * id, then write the task row and then its answers. get reads the row and attaches the task's
 * answers, and delete removes the row and all answers of that task. Boolean fields are written as
 * 1 or 0 and read back through > 0 checks in getVotingTask.
 */
package com.example.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import obtavik.com.models.response.containerList.subtypes.VotingTask;

import java.util.Locale;

class VotingTaskDataSource {

    /**
     * Package-visible, like the id column below, because VotingAnswerDataSource names this table
     * and column in its foreign key.
     */
    static final String TABLE_VOTINGTASK_NAME = "voting_task";

    static final String TABLE_VOTINGTASK_COLUMN_VOTINGTASKID = "_id";
    private static final String TABLE_VOTINGTASK_COLUMN_ISACTIVE = "is_active";
    private static final String TABLE_VOTINGTASK_COLUMN_DESCRIPTION = "description";
    private static final String TABLE_VOTINGTASK_COLUMN_SUBTITLE = "subtitle";
    private static final String TABLE_VOTINGTASK_COLUMN_TASK = "task";
    private static final String TABLE_VOTINGTASK_COLUMN_ISVOTED = "is_voted";
    private static final String TABLE_VOTINGTASK_COLUMN_COUNTANSWERS = "count_answers";


    static final String CREATE_VOTINGTASK_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_VOTINGTASK_NAME + " ( "

                    + TABLE_VOTINGTASK_COLUMN_VOTINGTASKID + " INTEGER PRIMARY KEY NOT NULL, "

                    + TABLE_VOTINGTASK_COLUMN_ISACTIVE + " BOOLEAN  , "

                    + TABLE_VOTINGTASK_COLUMN_DESCRIPTION + " TEXT  , "

                    + TABLE_VOTINGTASK_COLUMN_SUBTITLE + " TEXT  , "

                    + TABLE_VOTINGTASK_COLUMN_TASK + " TEXT  , "

                    + TABLE_VOTINGTASK_COLUMN_ISVOTED + " BOOLEAN  , "

                    + TABLE_VOTINGTASK_COLUMN_COUNTANSWERS + " INTEGER"

                    + " )";

    public static void save(VotingTask _votingTask, @NonNull final SQLiteDatabase _database) {
        // An id of 0 is treated as no task, and nothing is written.
        if (_votingTask != null && _votingTask.getId() != 0) {

            // replace inserts the row or overwrites the one with this id.
            _database.replace(TABLE_VOTINGTASK_NAME, null, getValues(_votingTask));

            // Here answers are only added or overwritten by id, so old answers not in the new list
            // stay. update, by contrast, deletes them first.
            if (_votingTask.getVotingAnswers() != null) {

                VotingAnswerDataSource.save(_votingTask.getId(), _votingTask.getVotingAnswers(), _database);
            }
        }
    }

    public static void update(VotingTask _votingTask, @NonNull final SQLiteDatabase _database) {
        if (_votingTask != null && _votingTask.getId() != 0) {

            // Only an existing row is changed: if no row has this id, the task row is not created,
            // yet its answers are still deleted and rewritten.
            _database.update(TABLE_VOTINGTASK_NAME, getValues(_votingTask), TABLE_VOTINGTASK_COLUMN_VOTINGTASKID + " = ?", new String[]{String.valueOf(_votingTask.getId())});
            // Deleting first makes the stored answers match the new list, because
            // VotingAnswerDataSource.save only adds or overwrites by id.
            VotingAnswerDataSource.delete(_votingTask.getId(), _database);
            VotingAnswerDataSource.save(_votingTask.getId(), _votingTask.getVotingAnswers(), _database);
        }
    }

    @Nullable
    public static VotingTask get(int _votingTaskId, @NonNull final SQLiteDatabase _database) {

        // Locale.US makes %d format the id with plain ASCII digits, whatever the device's default
        // locale is.
        final String getQuery = String.format(Locale.US, "SELECT * FROM %s WHERE %s = %d", TABLE_VOTINGTASK_NAME, TABLE_VOTINGTASK_COLUMN_VOTINGTASKID, _votingTaskId);

        final Cursor cursor = _database.rawQuery(getQuery, null);

        VotingTask votingTask = null;

        if (cursor.moveToFirst()) {

            votingTask = getVotingTask(cursor);

            // Answers are looked up by the requested id and are null when the task has none.
            votingTask.setVotingAnswers(VotingAnswerDataSource.getList(_votingTaskId, _database));
        }

        cursor.close();

        return votingTask;
    }

    public static void delete(VotingTask _votingTask, @NonNull final SQLiteDatabase _database) {
        if (_votingTask != null) {

            // The foreign key declares no ON DELETE action, so the task's answers are removed by
            // this separate call.
            _database.delete(TABLE_VOTINGTASK_NAME, TABLE_VOTINGTASK_COLUMN_VOTINGTASKID + " = ?", new String[]{String.valueOf(_votingTask.getId())});
            VotingAnswerDataSource.delete(_votingTask.getId(), _database);
        }

    }

    private static ContentValues getValues(final VotingTask _votingTask) {

        final ContentValues values = new ContentValues();

        values.put(TABLE_VOTINGTASK_COLUMN_VOTINGTASKID, _votingTask.getId());
        values.put(TABLE_VOTINGTASK_COLUMN_ISACTIVE, _votingTask.isActive());
        values.put(TABLE_VOTINGTASK_COLUMN_DESCRIPTION, _votingTask.getDescription());
        values.put(TABLE_VOTINGTASK_COLUMN_SUBTITLE, _votingTask.getSubtitle());
        values.put(TABLE_VOTINGTASK_COLUMN_TASK, _votingTask.getTask());
        values.put(TABLE_VOTINGTASK_COLUMN_ISVOTED, _votingTask.isVoted());
        values.put(TABLE_VOTINGTASK_COLUMN_COUNTANSWERS, _votingTask.getCountAnswers());

        return values;
    }

    private static VotingTask getVotingTask(@NonNull final Cursor _cursor) {

        final VotingTask votingTask = new VotingTask();

        votingTask.setId(_cursor.getInt(_cursor.getColumnIndex(TABLE_VOTINGTASK_COLUMN_VOTINGTASKID)));
        votingTask.setIsActive(_cursor.getInt(_cursor.getColumnIndex(TABLE_VOTINGTASK_COLUMN_ISACTIVE)) > 0);
        votingTask.setDescription(_cursor.getString(_cursor.getColumnIndex(TABLE_VOTINGTASK_COLUMN_DESCRIPTION)));
        votingTask.setSubtitle(_cursor.getString(_cursor.getColumnIndex(TABLE_VOTINGTASK_COLUMN_SUBTITLE)));
        votingTask.setTask(_cursor.getString(_cursor.getColumnIndex(TABLE_VOTINGTASK_COLUMN_TASK)));
        votingTask.setIsVoted(_cursor.getInt(_cursor.getColumnIndex(TABLE_VOTINGTASK_COLUMN_ISVOTED)) > 0);
        votingTask.setCountAnswers(_cursor.getInt(_cursor.getColumnIndex(TABLE_VOTINGTASK_COLUMN_COUNTANSWERS)));

        return votingTask;
    }
}
