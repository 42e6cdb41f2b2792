package de.fenranex.obtavik.shoutsprojekt.api.models;

import java.io.Serializable;

/**
 * A corner of an image preview, in whole percent of the image's width (x) and height (y).
 * Serializable because it travels inside Image, which Shout writes with writeSerializable.
 */
public class Point implements Serializable {
    /**
     * There is no serialVersionUID, so changing the fields stops earlier serialized Points from
     * being read.
     */
    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public void setX(int _x) {
        this.x = _x;
    }

    public int getY() {
        return y;
    }

    public void setY(int _y) {
        this.y = _y;
    }
}
