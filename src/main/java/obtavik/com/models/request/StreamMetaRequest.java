package obtavik.com.models.request;

import com.google.gson.annotations.SerializedName;

/**
 * Extends BaseRequest with a version number, a from/to range and a FilterRequest. Three fields
 * carry Gson SerializedName annotations, so they are written under hyphenated keys.
 */
public class StreamMetaRequest extends BaseRequest {

    /**
     * If the defaults are left unchanged, Gson writes cr-version as 3, range-from as -10 and
     * range-to as 10. The filter stays null until setFilter is called.
     */
    @SerializedName("cr-version")
    private int crVersion = 3;

    @SerializedName("range-from")
    private int rangeFrom = -10;

    @SerializedName("range-to")
    private int rangeTo = 10;

    private FilterRequest filter;

    public int getCrVersion() { return crVersion; }
    public void setCrVersion(int crVersion) { this.crVersion = crVersion; }

    public int getRangeFrom() { return rangeFrom; }
    public void setRangeFrom(int rangeFrom) { this.rangeFrom = rangeFrom; }

    public int getRangeTo() { return rangeTo; }
    public void setRangeTo(int rangeTo) { this.rangeTo = rangeTo; }

    public void setFilter(FilterRequest filter) { this.filter = filter; }
    public FilterRequest getFilter() {return this.filter;}

}
