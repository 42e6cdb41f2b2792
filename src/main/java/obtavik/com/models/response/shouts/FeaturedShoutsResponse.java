package obtavik.com.models.response.shouts;

import java.util.List;

/**
 * Wrapper of the reply; shouts is null when the key is missing.
 */
public class FeaturedShoutsResponse {

    private List<Shout> shouts;

    public List<Shout> getShouts() {
        return shouts;
    }
}
