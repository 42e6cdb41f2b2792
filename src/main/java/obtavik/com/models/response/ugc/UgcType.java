/*
 * Pairs a numeric id with a UgcTypes name.
 */
package obtavik.com.models.response.ugc;

import java.io.Serializable;

public class UgcType implements Serializable {

    private int id;
    private UgcTypes name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UgcTypes getName() {
        return name;
    }

    public void setName(UgcTypes name) {
        this.name = name;
    }

    /**
     * Constants are lower case, so name-based lookups such as valueOf need lower-case text like
     * photo.
     */
    public enum UgcTypes {
        audio, photo, text, type, video
    }
}
