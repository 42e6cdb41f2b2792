package obtavik.com.advertisingutils.model;

import android.location.Location;

/**
 * Targeting values handed to the ad client. An age of -1 means unknown.
 */
public class Preference {

    /**
     * Null until set.
     */
    private Location location;
    /**
     * Starts at -1, so an unset age reads as unknown.
     */
    private int age = -1;

    public Location getLocation() {
        return location;
    }

    public int getAge() {
        return age;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
