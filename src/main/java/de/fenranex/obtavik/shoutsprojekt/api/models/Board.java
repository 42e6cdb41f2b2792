/*
 * Immutable brand configuration that BoardController stores field by field in SharedPreferences
 * and rebuilds from them.
 */
package de.fenranex.obtavik.shoutsprojekt.api.models;

public final class Board {

    public final String brandkey;
    public final String shoutsId;
    public final int downVoteRule;
    public final int maxItems;

    public Board(String brandkey, String shoutsId, int downVoteRule, int maxItems) {
        this.brandkey = brandkey;
        this.shoutsId = shoutsId;
        this.downVoteRule = downVoteRule;
        this.maxItems = maxItems;
    }
}
