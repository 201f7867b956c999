/*
 * One step of a leg, with its endpoints, polyline, duration and distance. Lacking @SerializedName,
 * these fields map to same-named JSON keys such as startLocation unless Gson is given a naming
 * policy.
 */
package com.mivirio.wert.models.tracksis;

public class Steps {

    private LocationMaps startLocation;
    private LocationMaps endLocation;
    private OverviewPolyLine polyline;
    private DurationDistance duration;
    private DurationDistance distance;

    public LocationMaps getStartLocation() {
        return startLocation;
    }

    public LocationMaps getEndLocation() {
        return endLocation;
    }

    public OverviewPolyLine getPolyline() {
        return polyline;
    }

    public DurationDistance getDuration() {
        return duration;
    }

    public DurationDistance getDistance() {
        return distance;
    }
}
