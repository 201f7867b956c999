/*
 * A latitude and longitude pair, where an unset coordinate reads as 0.0 rather than null.
 */
package com.mivirio.wert.models.tracksis;

public class LocationMaps {

    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

}
