package com.mivirio.wert.controllers.fragments;

import android.app.Fragment;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.mivirio.wert.Launcher;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.User;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.Server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ana signed in (as the first sync leaves her) against the replacement server, with MainActivity open. */
public final class JobSession {
    public static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    public final Server server;
    public final DatabaseHelper db;
    public final MainActivity main;

    /** Starts the server with data.json and the given extra tables ({"table": [rows]}); online or offline mode. */
    public JobSession(boolean online, String extraTables) throws Exception {
        server = new Server().start(0);
        server.load(new String(Files.readAllBytes(Paths.get("stubs/stubserver/data.json")), "UTF-8"));
        server.load("{\"tables\": " + extraTables + "}");
        Launcher.registerDevice(server.url());
        db = DatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
        RegisteredDevice device = db.getRegisteredDeviceDao().queryForId(1);
        device.setLoginOnline(online);
        db.getRegisteredDeviceDao().update(device);
        MivirioApplication.setDeviceRegistration(device);
        SessionUser login = new SessionUser();
        login.setRegisteredDevice(device);
        login.setApplicationDevice(device.getApplicationDevice());
        login.setEmail("ana@example.com");
        login.setPassword("secret123");
        MivirioClient.getInstance().setRequestLogin(login, true);
        AtomicReference<Object> current = new AtomicReference<>();
        MivirioClient.getInstance().getSignIn(callbacks(current, () -> MivirioClient.getInstance().getCurrent(callbacks(current, null))));
        waitUntil(() -> current.get() != null);
        User user = MivirioClient.users.get(0);
        user.setEmail("ana@example.com");
        user.setPassword("secret123");
        SessionUser session = new SessionUser(user);
        session.setRegisteredDevice(device);
        session.setApplicationDevice(device.getApplicationDevice());
        db.getCompanyDao().createOrUpdate(user.getCompany());
        db.getUserGroupDao().createOrUpdate(user.getUserGroup());
        db.getEmployeeDao().createOrUpdate(user.getEmployee());
        db.getUserDao().createOrUpdate(user);
        db.getSessionUserDao().create(session);
        int id = 1;
        for (Integer key : PermissionUserGroupDevice.getHashMapMenu().keySet())
            db.getPermissionUserGroupDeviceDao().create(GSON.fromJson("{\"id\": " + (id++)
                    + ", \"user_group_id\": 1, \"permission_device_id\": " + (key + 1) + "}", PermissionUserGroupDevice.class));
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(500);
    }

    /** Shows the screen as the app's callers do and lets it load. */
    public <T extends Fragment> T show(T fragment) throws InterruptedException {
        main.showFragment(fragment, fragment.getClass().getSimpleName());
        settle(800);
        return fragment;
    }

    public void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a row of the server's table whose field has the value; fails without it. */
    public JsonObject row(String table, String field, String value) throws InterruptedException {
        AtomicReference<JsonObject> found = new AtomicReference<>();
        waitUntil(() -> {
            for (JsonObject r : server.rows(table))
                if (r.has(field) && !r.get(field).isJsonNull() && r.get(field).getAsString().equals(value))
                    found.set(r);
            return found.get() != null;
        });
        assertTrue(table + " has no " + field + "=" + value + ": " + server.rows(table), found.get() != null);
        return found.get();
    }

    /** Waits until the activity shows all the texts; fails without them. */
    public List<String> shows(String... texts) throws InterruptedException {
        waitUntil(() -> Launcher.visibleTexts(main).containsAll(java.util.Arrays.asList(texts)));
        List<String> shown = Launcher.visibleTexts(main);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(texts)));
        return shown;
    }

    /** Taps the shown list row (or view) that holds the text. */
    public void tap(String text) throws InterruptedException {
        android.view.View view = find(main.getWindow().getDecorView(), text);
        assertTrue(text + " not in " + Launcher.visibleTexts(main), view != null);
        while (view.getParent() instanceof android.view.View && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)
                && !view.hasOnClickListeners())
            view = (android.view.View) view.getParent();
        view.performClick();
        settle(800);
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view.isShown() && view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString()))
            return view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Ends a test: stops its session's server (when it made one), forgets Picasso, and lets the
     * next test's application open a database of its own.
     */
    public static void end(JobSession session) throws Exception {
        if (session != null)
            session.server.stop();
        Launcher.forgetPicasso();
        java.lang.reflect.Field helper = DatabaseHelper.class.getDeclaredField("databaseHelper");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    private static MivirioCallbacks callbacks(AtomicReference<Object> result, Runnable next) {
        return new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (next != null && success)
                    next.run();
                else
                    result.set(success);
            }

            @Override
            public void onFailure(HTTPResponse error) {
                result.set(error);
            }
        };
    }
}
