package com.mivirio.wert.models.tracksis;

import java.util.List;

/**
 * Answer of the directions service: the routes found between origin and destination.
 */
public class DirectionResults {
    private List<Route> routes;

    public List<Route> getRoutes() {
        return routes;
    }
}
