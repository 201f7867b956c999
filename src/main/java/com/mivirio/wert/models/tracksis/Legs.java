/*
 * One leg of a route, holding its ordered steps plus a duration and a distance. There are no
 * setters, so any field left unfilled stays null.
 */
package com.mivirio.wert.models.tracksis;

import java.util.List;

public class Legs {

    private List<Steps> steps;
    private DurationDistance duration;
    private DurationDistance distance;



    public List<Steps> getSteps() {
        return steps;
    }

    public DurationDistance getDuration() {
        return duration;
    }

    public DurationDistance getDistance() {
        return distance;
    }

}
