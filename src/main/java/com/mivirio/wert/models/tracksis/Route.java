/*
 * Top of the route model: Gson fills overviewPolyLine from the key overview_polyline and legs from
 * the key legs, and each leg holds its steps.
 */
package com.mivirio.wert.models.tracksis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Route {
    @SerializedName("overview_polyline")
    private OverviewPolyLine overviewPolyLine;
    private List<Legs> legs;

    public OverviewPolyLine getOverviewPolyLine() {
        return overviewPolyLine;
    }

    public List<Legs> getLegs() {
        return legs;
    }

}
