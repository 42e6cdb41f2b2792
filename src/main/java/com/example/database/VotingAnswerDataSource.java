/*
 * Persists the answers of a voting task in voting_answer. Each row is keyed by the answer's own id
 * and tied to its task through voting_task_id. save writes a list for one task, getList reads all
 * of a task's answers back, and delete removes them by task id. VotingTaskDataSource calls these
 * methods when it saves, updates, reads or deletes a task.
 */
package com.example.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import obtavik.com.helper.helper.Check;
import obtavik.com.models.response.containerList.subtypes.VotingAnswer;

import java.util.ArrayList;
import java.util.List;

class VotingAnswerDataSource {

    private static final String TABLE_VOTINGANSWER_NAME = "voting_answer";

    private static final String TABLE_VOTINGANSWER_COLUMN_VOTINGANSWERID = "_id";
    private static final String TABLE_VOTINGANSWER_COLUMN_VOTINGTASKID = "voting_task_id";
    private static final String TABLE_VOTINGANSWER_COLUMN_POSITION = "position";
    private static final String TABLE_VOTINGANSWER_COLUMN_COUNT = "count";
    private static final String TABLE_VOTINGANSWER_COLUMN_PERCENT = "percent";
    private static final String TABLE_VOTINGANSWER_COLUMN_ANSWERTEXT = "answer_text";
    private static final String TABLE_VOTINGANSWER_COLUMN_ISVOTED = "is_voted";


    /**
     * voting_task_id is NOT NULL and declared as a reference to voting_task._id. The reference is
     * built from VotingTaskDataSource's package-visible constants, so both tables use the same
     * names.
     */
    static final String CREATE_VOTINGANSWER_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_VOTINGANSWER_NAME + " ( "

                    + TABLE_VOTINGANSWER_COLUMN_VOTINGANSWERID + " INTEGER PRIMARY KEY NOT NULL, "

                    + TABLE_VOTINGANSWER_COLUMN_VOTINGTASKID + " INTEGER NOT NULL, "

                    + TABLE_VOTINGANSWER_COLUMN_POSITION + " INTEGER  , "

                    + TABLE_VOTINGANSWER_COLUMN_COUNT + " INTEGER  , "

                    + TABLE_VOTINGANSWER_COLUMN_PERCENT + " INTEGER  , "

                    + TABLE_VOTINGANSWER_COLUMN_ANSWERTEXT + " TEXT  , "

                    + TABLE_VOTINGANSWER_COLUMN_ISVOTED + " BOOLEAN  , "

                    + "FOREIGN KEY("
                    + TABLE_VOTINGANSWER_COLUMN_VOTINGTASKID + ") REFERENCES " + VotingTaskDataSource.TABLE_VOTINGTASK_NAME + "(" + VotingTaskDataSource.TABLE_VOTINGTASK_COLUMN_VOTINGTASKID + ")"

                    + ")";


    /**
     * Each answer is written with replace, keyed by its own id, so an answer already stored under
     * that id is overwritten, even one that belonged to another task. Stored answers missing from
     * the list are not removed. Callers that need the stored set to match the list call delete
     * first, as VotingTaskDataSource.update does.
     */
    public static void save(int _votingTaskId, @NonNull final List<VotingAnswer> _votingAnswerList, @NonNull final SQLiteDatabase _database) {
        if (!Check.isEmpty(_votingAnswerList)) {

            for (final VotingAnswer answer : _votingAnswerList) {

                _database.replace(TABLE_VOTINGANSWER_NAME, null, getValues(_votingTaskId, answer));
            }
        }
    }

    @Nullable
    public static List<VotingAnswer> getList(final int _votingTaskId, @NonNull final SQLiteDatabase _database) {

        // There is no ORDER BY, so rows come back in whatever order SQLite returns them. The
        // position column is read into each answer for callers that need the order.
        final String getQuery = String.format("SELECT * FROM %s WHERE %s = %s", TABLE_VOTINGANSWER_NAME, TABLE_VOTINGANSWER_COLUMN_VOTINGTASKID, _votingTaskId);

        final Cursor cursor = _database.rawQuery(getQuery, null);

        List<VotingAnswer> votingAnswers = new ArrayList<>();

        while (cursor.moveToNext()) {

            votingAnswers.add(getVotingAnswer(cursor));
        }

        cursor.close();

        // A task with no answers gives null rather than an empty list.
        if (!votingAnswers.isEmpty()) {

            return votingAnswers;
        }

        return null;
    }

    public static void delete(int _votingTaskId, @NonNull final SQLiteDatabase _database) {

        _database.delete(TABLE_VOTINGANSWER_NAME, TABLE_VOTINGANSWER_COLUMN_VOTINGTASKID + " = ?", new String[]{String.valueOf(_votingTaskId)});
    }

    /**
     * The task id comes from the argument, not from the answer object, so the stored link always
     * matches the task being saved.
     */
    private static ContentValues getValues(int _votingTaksId, @NonNull final VotingAnswer _votingAnswer) {

        final ContentValues values = new ContentValues();

        values.put(TABLE_VOTINGANSWER_COLUMN_VOTINGANSWERID, _votingAnswer.getId());
        values.put(TABLE_VOTINGANSWER_COLUMN_VOTINGTASKID, _votingTaksId);
        values.put(TABLE_VOTINGANSWER_COLUMN_POSITION, _votingAnswer.getPos());
        values.put(TABLE_VOTINGANSWER_COLUMN_COUNT, _votingAnswer.getCount());
        values.put(TABLE_VOTINGANSWER_COLUMN_PERCENT, _votingAnswer.getPercent());
        values.put(TABLE_VOTINGANSWER_COLUMN_ANSWERTEXT, _votingAnswer.getText());
        // Stored as 1 or 0 and read back in getVotingAnswer with > 0.
        values.put(TABLE_VOTINGANSWER_COLUMN_ISVOTED, _votingAnswer.isVotedElement());

        return values;
    }

    private static VotingAnswer getVotingAnswer(@NonNull final Cursor _cursor) {

        final VotingAnswer votingAnswer = new VotingAnswer();

        votingAnswer.setId(_cursor.getInt(_cursor.getColumnIndex(TABLE_VOTINGANSWER_COLUMN_VOTINGANSWERID)));
        votingAnswer.setVotingTaskId(_cursor.getInt(_cursor.getColumnIndex(TABLE_VOTINGANSWER_COLUMN_VOTINGTASKID)));
        votingAnswer.setPos(_cursor.getInt(_cursor.getColumnIndex(TABLE_VOTINGANSWER_COLUMN_POSITION)));
        votingAnswer.setCount(_cursor.getInt(_cursor.getColumnIndex(TABLE_VOTINGANSWER_COLUMN_COUNT)));
        votingAnswer.setPercent(_cursor.getInt(_cursor.getColumnIndex(TABLE_VOTINGANSWER_COLUMN_PERCENT)));
        votingAnswer.setText(_cursor.getString(_cursor.getColumnIndex(TABLE_VOTINGANSWER_COLUMN_ANSWERTEXT)));
        votingAnswer.setIsVotedElement(_cursor.getInt(_cursor.getColumnIndex(TABLE_VOTINGANSWER_COLUMN_ISVOTED)) > 0);

        return votingAnswer;
    }
}
