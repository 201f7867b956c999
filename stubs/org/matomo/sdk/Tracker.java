package org.matomo.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the Matomo SDK's Tracker (see Matomo): records the events it is given, with the user id
 * set at the time, and sends nothing.
 */
public class Tracker {

    private final Matomo matomo;
    private final String apiUrl;
    private final int siteId;
    private final List<Map<String, String>> events = new ArrayList<>();
    private String userId;

    Tracker(Matomo matomo, String apiUrl, int siteId) {
        this.matomo = matomo;
        this.apiUrl = apiUrl;
        this.siteId = siteId;
    }

    public Tracker setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public int getSiteId() {
        return siteId;
    }

    public synchronized void track(Map<String, String> event) {
        if (userId != null) {
            event.put("uid", userId);
        }
        events.add(event);
    }

    /** What was tracked so far, oldest first. */
    public synchronized List<Map<String, String>> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}
