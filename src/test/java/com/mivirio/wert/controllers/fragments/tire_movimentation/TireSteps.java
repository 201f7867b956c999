package com.mivirio.wert.controllers.fragments.tire_movimentation;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.fragments.JobSession;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.configs.FilterRecyclerView;

import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The steps of the tyre jobs that tests share. */
public class TireSteps {
    /** Shows the tyre screen of the server's asset at the given place and taps its axle AXLE-1 (the positions dialog opens). */
    public static void openAxle(JobSession session, int asset) throws InterruptedException {
        FilterRecyclerView filter = new FilterRecyclerView();
        filter.setAsset(JobSession.GSON.fromJson(session.server.rows("assets").get(asset), Asset.class));
        TireMovimentationMainFragment main = new TireMovimentationMainFragment();
        main.setFilterRecyclerView(filter);
        session.show(main);
        session.tap("AXLE-1");
    }

    /** On the shown movement form: type "not allocated" (id 4), area, the removal reason and a note, then save. */
    public static void dismount(JobSession session) {
        TireMovimentationNewFragment form = session.fragment(TireMovimentationNewFragment.class);
        form.onActivityResult(137, Activity.RESULT_OK, new Intent().putExtra("tire_movimentation_history_type", "{\"id\": 4, \"description\": \"Não alocado\"}"));
        form.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("area_id", 1).putExtra("area", session.server.rows("areas").get(0).toString()));
        form.onActivityResult(136, Activity.RESULT_OK, new Intent().putExtra("tire_removal_reason", "{\"id\": 1, \"description\": \"Worn tread\"}"));
        ((EditText) form.getView().findViewById(R.id.edit_reason)).setText("Tread below limit");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        form.getView().findViewById(R.id.btn_new_record_save).performClick();
    }
}
