package org.matomo.sdk.extra;

import org.matomo.sdk.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the Matomo SDK's TrackHelper (see org.matomo.sdk.Matomo): builds screen and download
 * events and hands them to a Tracker.
 */
public class TrackHelper {

    private TrackHelper() {
    }

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Screen screen(String path) {
        return new Screen(path);
    }

    public Download download() {
        return new Download();
    }

    public static class Screen {
        private final Map<String, String> event = new HashMap<>();

        Screen(String path) {
            event.put("url", path);
        }

        public Screen title(String title) {
            event.put("action_name", title);
            return this;
        }

        public void with(Tracker tracker) {
            tracker.track(event);
        }
    }

    public static class Download {
        public void with(Tracker tracker) {
            Map<String, String> event = new HashMap<>();
            event.put("download", "application");
            tracker.track(event);
        }
    }
}
