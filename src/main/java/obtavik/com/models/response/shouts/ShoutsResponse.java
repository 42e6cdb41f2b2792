/*
 * Carries four settings for a shouts feed: an item limit, a down-vote rule, the feed id and a
 * brand key, each with a plain getter and setter.
 */
package obtavik.com.models.response.shouts;

public class ShoutsResponse {

    /**
     * Both int settings read 0 when never set, so callers cannot tell a missing value from an
     * explicit zero.
     */
    private int maxItems;
    private int downVoteRule;
    private String shoutsId;
    private String brandkey;

    public String getBrandkey() {
        return brandkey;
    }

    public void setBrandkey(String brandkey) {
        this.brandkey = brandkey;
    }

    public int getDownVoteRule() {
        return downVoteRule;
    }

    public void setDownVoteRule(int downVoteRule) {
        this.downVoteRule = downVoteRule;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public String getShoutsId() {
        return shoutsId;
    }

    public void setShoutsId(String shoutsId) {
        this.shoutsId = shoutsId;
    }
}
