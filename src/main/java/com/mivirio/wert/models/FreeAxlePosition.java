/*
 * Pairs a display text with a 1-based wheel position, and builds the list of these pairs for a
 * vehicle by reading one string resource per wheel. toString returns the text, so the objects show
 * that text wherever toString is used.
 */
package com.mivirio.wert.models;

import android.content.Context;

import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FreeAxlePosition {

    String description;
    Integer position;

    public FreeAxlePosition(String description, Integer position) {
        this.description = description;
        this.position = position;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return description;
    }

    /**
     * For vehicleWheels 4 this looks up wert_tire_position_4_wheels_pos_1 to _4 and returns
     * positions 1 to 4; zero or fewer wheels give an empty list.
     */
    public static List<FreeAxlePosition> getAxlePositionsArray(Context context, int vehicleWheels){
        List<FreeAxlePosition> axlePositions = new ArrayList<>();

        String packageName = context.getPackageName();

        int i = 1;
        while (i <= vehicleWheels) {
            try{
                String value = "wert_tire_position_" + vehicleWheels + "_wheels_pos_" + i;
                // getIdentifier returns 0 for a missing name and getString then throws, so the
                // list stops at the first missing resource and keeps the entries added before it.
                int resID = context.getResources().getIdentifier(value, "string", packageName);
                axlePositions.add(new FreeAxlePosition(context.getResources().getString(resID), i));
                i++;
            } catch (Exception ex) {
                Utils.errorShows(ex);
                // Without this break, i would never advance past the failing index, because i++
                // only runs after a successful add.
                break;
            }
        }

        return axlePositions;
    }
}
