package com.mivirio.wert.controllers.fragments.tracksis;

import android.Manifest;

import com.mivirio.wert.DeviceKeyStore;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.fragments.HomeFragment;
import com.mivirio.wert.controllers.fragments.JobSession;
import com.mivirio.wert.controllers.fragments.maint_order.tracksis.MapFragment;
import com.mivirio.wert.controllers.fragments.maint_order.tracksis.MapMainFragment;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.Setting;

import org.robolectric.RuntimeEnvironment;

import tracksis.TracksisServer;

import static org.robolectric.Shadows.shadowOf;

/** The positions jobs' start: Ana signed in with tracking, against a positions server of the test's own. */
final class Tracking {
    TracksisServer tracksis;
    JobSession session;

    /**
     * Ana signed in (the server given the extra tables) with the location permission granted, her employee
     * geolocation loaded and the positions settings (as the first sync leaves them) pointing at this test's
     * positions server.
     */
    JobSession signIn(String extraTables) throws Exception {
        tracksis = new TracksisServer();
        tracksis.load("{\"token\": \"test-token\", \"devices\": [{\"id\": 1, \"name\": \"Ana's phone\", \"uniqueId\": \"ana-phone\"}]}");
        tracksis.start(0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        DeviceKeyStore.install(); // the phone's key store, which the app's encrypted preferences use
        session = new JobSession(true, extraTables);
        session.db.getSettingDao().create(JobSession.GSON.fromJson("{\"id\": 901, \"company_id\": 1, \"setting_key_id\": \"354\", \"setting_grouping\": \"tracksis\", \"setting_value\": \"http://localhost:"
                + tracksis.apiPort() + "\"}", Setting.class));
        session.db.getSettingDao().create(JobSession.GSON.fromJson("{\"id\": 902, \"company_id\": 1, \"setting_key_id\": \"355\", \"setting_grouping\": \"tracksis\", \"setting_value\": \"test-token\"}", Setting.class));
        // Ana's employee record shares her position; Home loads her positions device
        Employee ana = session.db.getEmployeeDao().queryForId(1);
        ana.setShareGeoLocation(true);
        session.db.getEmployeeDao().update(ana);
        session.show(HomeFragment.newInstance());
        JobSession.waitUntil(10000, () -> MainActivity.employeeGeolocation != null);
        return session;
    }

    /** The live map inside the map screen. */
    static MapFragment map(MapMainFragment main) {
        return JobSession.fragment(MapFragment.class, main.getChildFragmentManager());
    }

    /** Stops the positions server and ends the session. */
    void stop() throws Exception {
        if (tracksis != null)
            tracksis.stop();
        JobSession.end(session);
    }
}
