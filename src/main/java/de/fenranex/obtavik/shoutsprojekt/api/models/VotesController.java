/*
 * Tracks how many top votes remain today, stored in the shared preferences file as a count plus
 * the time it was saved. getMaxVotesPerDay reads that pair and falls back to the daily limit when
 * the date is not today. decrementAndGetRemainingTopVotes builds on it and writes the lowered
 * count back with the current timestamp.
 */
package de.fenranex.obtavik.shoutsprojekt.api.models;

import android.content.Context;
import android.content.SharedPreferences;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

public final class VotesController extends BaseController {

    /**
     * Daily allowance, restored whenever the stored date is not today.
     */
    private static final int MAX_VOTES_PER_DAY = 3;
    private static final String EXTRA_DATE = "vote-remaining-date";
    private static final String EXTRA_COUNT = "vote-remaining-count";

    private VotesController() {
    }

    /**
     * Stores the count together with the current timestamp, which is what ties the count to today
     * in the day check.
     */
    private static void setTopVoteCount(Context ctx, int count) {
        SharedPreferences prefs = ctx.getSharedPreferences(PKG_NAME, Context.MODE_PRIVATE);
        prefs
                .edit()
                .putString(EXTRA_DATE, DateTime.now(TimeZone.getDefault()).toString())
                .putInt(EXTRA_COUNT, count)
                .apply();
    }

    /**
     * Returns today's remaining top votes: the stored count if it was saved today, otherwise
     * MAX_VOTES_PER_DAY. A missing or unparseable date becomes 1970-01-01, which does not match
     * today.
     */
    public static int getMaxVotesPerDay(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PKG_NAME, Context.MODE_PRIVATE);
        final String val = prefs.getString(EXTRA_DATE, "1970-01-01");
        final DateTime date;
        if (DateTime.isParseable(val)) {
            // Truncating to the day drops the time of day that setTopVoteCount saved, before the
            // day comparison.
            date = new DateTime(val).truncate(DateTime.Unit.DAY);
        } else {
            date = DateTime.forDateOnly(1970, 1, 1);
        }
        int maxVotes = MAX_VOTES_PER_DAY;
        if (date.isSameDayAs(DateTime.now(TimeZone.getDefault()))) {
            maxVotes = prefs.getInt(EXTRA_COUNT, VotesController.MAX_VOTES_PER_DAY);
        }
        return maxVotes;
    }

    /**
     * Example: on the first call of a day, getMaxVotesPerDay gives 3, so 2 is stored and returned;
     * later calls give 1, then 0. Once at 0, the result is clamped to 0 and nothing is written, so
     * the stored date and count stay as they were.
     */
    public static int decrementAndGetRemainingTopVotes(Context _context) {
        int count = getMaxVotesPerDay(_context) - 1;
        if(count < 0)
            count = 0;
        else
            setTopVoteCount(_context, count);
        return count;
    }

}
