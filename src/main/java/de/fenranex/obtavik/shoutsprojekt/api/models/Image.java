/*
 * Mutable bean with a URL, a list of integers and a Preview. It implements Serializable because
 * Shout writes its image through Parcel.writeSerializable, which also requires the nested Preview
 * to be serializable.
 */
package de.fenranex.obtavik.shoutsprojekt.api.models;

import java.io.Serializable;
import java.util.List;

public class Image implements Serializable{
    private String url;
    private List<Integer> resolutions;
    private Preview preview;

    public String getUrl() {
        return url;
    }

    public void setUrl(String _url) {
        this.url = _url;
    }

    public List<Integer> getResolutions() {
        return resolutions;
    }

    public void setResolutions(List<Integer> _resolutions) {
        this.resolutions = _resolutions;
    }

    public Preview getPreview() {
        return preview;
    }

    public void setPreview(Preview _preview) {
        this.preview = _preview;
    }
}
