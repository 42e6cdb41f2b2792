package obtavik.com.sharedpreferences;

import android.content.Context;

import obtavik.com.helper.controller.SharedPreferenceBasic;

import java.util.HashMap;

/**
 * Holds the latest entered Values of the VotingPopup
 */
public class VotingSharedPreferenceManager extends SharedPreferenceBasic {

    /**
     * All answers share this one key, so the map saved last is the one read back.
     */
    private static final String KEY_VOTING_ANSWERS = "OBTAVIK_APP_VOTING_ANSWERS";

    private VotingSharedPreferenceManager() {
    }

    // ###########################################

    /**
     * Saves the last voting items on the @{@link SharedPreferences}
     *
     * @param _context Mandatory
     * @param _values  Mandatory
     */
    public static void putVotingAnswers(final Context _context, final HashMap<String, String> _values) {
        // Pass every answer to keep, since the whole map is stored under a single key.
        putHashMap(_context, KEY_VOTING_ANSWERS, _values);
    }

    /**
     * Returns the last voting items on the @{@link SharedPreferences}
     *
     * @param _context Mandatory
     *
     * @return a map of the voting items
     */
    public static HashMap<String, String> getVotingAnswers(Context _context) {
        return getHashMap(_context, KEY_VOTING_ANSWERS);
    }
}
