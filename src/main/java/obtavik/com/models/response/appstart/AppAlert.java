package obtavik.com.models.response.appstart;

import java.io.Serializable;

/**
 * Announcement of the app start reply. The app remembers the ids it has shown.
 */
public class AppAlert implements Serializable {

    private int id;

    public int getId() {
        return id;
    }
}
