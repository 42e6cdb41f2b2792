/*
 * Pairs an image address with a list of integer resolutions; the setter stores the list reference
 * as given, so null stays null.
 */
package obtavik.com.models.response.shouts;

import java.io.Serializable;
import java.util.List;

public class Image implements Serializable {

    private String url;
    private List<Integer> resolutions;

    public String getUrl() {
        return url;
    }

    public void setUrl(String _url) {
        url = _url;
    }

    public List<Integer> getResolutions() {
        return resolutions;
    }

    public void setResolutions(List<Integer> _resolutions) {
        resolutions = _resolutions;
    }
}
