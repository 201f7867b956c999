/*
 * Holds the encoded string that Gson reads from the JSON key points.
 */
package com.mivirio.wert.models.tracksis;

import com.google.gson.annotations.SerializedName;

public class OverviewPolyLine {

    @SerializedName("points")
    public String points;

    public String getPoints() {
        return points;
    }

}
