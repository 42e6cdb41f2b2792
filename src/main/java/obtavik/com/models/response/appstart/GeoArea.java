/*
 * Serializable bounding box given by its south-west and north-east corners as latitude and
 * longitude doubles.
 */
package obtavik.com.models.response.appstart;

import java.io.Serializable;

public class GeoArea implements Serializable {
    /**
     * All four values default to 0.0, so an area that was never filled is a single point at 0,0.
     * Nothing checks the corner order, so values are returned exactly as set, even when
     * lonSouthWest is greater than lonNorthEast.
     */
    private double latSouthWest;
    private double lonSouthWest;
    private double latNorthEast;
    private double lonNorthEast;

    public double getLatSouthWest() {
        return latSouthWest;
    }
    public void setLatSouthWest(double latSouthWest) {
        this.latSouthWest = latSouthWest;
    }
    public double getLonSouthWest() {
        return lonSouthWest;
    }
    public void setLonSouthWest(double lonSouthWest) {
        this.lonSouthWest = lonSouthWest;
    }
    public double getLatNorthEast() {
        return latNorthEast;
    }
    public void setLatNorthEast(double latNorthEast) {
        this.latNorthEast = latNorthEast;
    }
    public double getLonNorthEast() {
        return lonNorthEast;
    }
    public void setLonNorthEast(double lonNorthEast) {
        this.lonNorthEast = lonNorthEast;
    }
}
