/*
 * Mutable pair of Point values, Serializable so an Image holding it can be written whole; non-null
 * Points must be serializable too.
 */
package de.fenranex.obtavik.shoutsprojekt.api.models;

import java.io.Serializable;

public class Preview implements Serializable {
    private Point point1;
    private Point point2;

    public Point getPoint1() {
        return point1;
    }

    public void setPoint1(Point _point1) {
        this.point1 = _point1;
    }

    public Point getPoint2() {
        return point2;
    }

    public void setPoint2(Point _point2) {
        this.point2 = _point2;
    }
}
