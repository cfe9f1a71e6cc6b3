/*
 * A mutable holder of latitude and longitude with getters and setters. Both stay 0.0 until set.
 */
package net.duohuo.magappx.chat.bean;

/**
 * A position, 0 when unknown.
 */
public class LocationBean {

    private double latitude;

    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
