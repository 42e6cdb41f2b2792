/*
 * Holds addresses of one image in several versions keyed by number, plus a raw version. Gson's
 * SerializedName binds the numeric JSON keys to named fields, because a Java field name cannot
 * start with a digit.
 */
package obtavik.com.models.response.user;

import com.google.gson.annotations.SerializedName;

public class ImageVersions {

    /**
     * For example a JSON object {"160": "a", "640": "b"} fills version160 and version640 and
     * leaves every other version null.
     */
    @SerializedName("160")
    private String version160;

    @SerializedName("320")
    private String version320;

    @SerializedName("640")
    private String version640;

    @SerializedName("1024")
    private String version1024;

    @SerializedName("1200")
    private String version1200;

    @SerializedName("1600")
    private String version1600;

    /**
     * The key 1980 maps to version1980; changing either the annotation or the key in the data
     * breaks the binding silently, leaving the field null.
     */
    @SerializedName("1980")
    private String version1980;

    /**
     * Has no annotation, so it binds from the JSON key raw, its own field name.
     */
    private String raw;

    public String getVersion160() {
        return version160;
    }

    public void setVersion160(String version160) {
        this.version160 = version160;
    }

    public String getVersion320() {
        return version320;
    }

    public void setVersion320(String version320) {
        this.version320 = version320;
    }

    public String getVersion640() {
        return version640;
    }

    public void setVersion640(String version640) {
        this.version640 = version640;
    }

    public String getVersion1024() {
        return version1024;
    }

    public void setVersion1024(String version1024) {
        this.version1024 = version1024;
    }

    public String getVersion1200() {
        return version1200;
    }

    public void setVersion1200(String version1200) {
        this.version1200 = version1200;
    }

    public String getVersion1600() {
        return version1600;
    }

    public void setVersion1600(String version1600) {
        this.version1600 = version1600;
    }

    public String getVersion1980() {
        return version1980;
    }

    public void setVersion1980(String version1980) {
        this.version1980 = version1980;
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }
}
