/*
 * Read-only serializable text block of version, title and text. Without setters or constructor,
 * the fields can be filled only by reflection-based deserialization, and otherwise read as null.
 */
package obtavik.com.models.response.appstart;

import java.io.Serializable;

public class Disclaimer implements Serializable {
    private String version;

    private String title;

    private String text;


    public String getVersion() {
        return version;
    }
    public String getTitle() {
        return title;
    }
    public String getText() {
        return text;
    }
}
