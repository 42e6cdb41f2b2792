package obtavik.com.models.response.appstart;

import java.io.Serializable;

/**
 * Announcement of the app start reply. The app remembers the ids it has shown. The text may hold
 * HTML, like the disclaimer's.
 */
public class AppAlert implements Serializable {

    /**
     * The key of the remembered ids: an alert counts as already shown only through this value.
     */
    private int id;

    private String title;

    private String text;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
