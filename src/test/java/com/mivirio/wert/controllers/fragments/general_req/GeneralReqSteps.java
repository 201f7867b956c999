package com.mivirio.wert.controllers.fragments.general_req;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.widget.TextView;
import com.mivirio.wert.R;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The steps of the RQ jobs that tests share. */
public class GeneralReqSteps {
    /**
     * On a new RQ's form: the pickers' answers (type Purchase, priority High, the cost center given as its
     * json, Ana responsible), the solicitation "Buy two seal kits", and a tap on save.
     */
    public static void saveSealKitsRequest(Fragment form, String costCenter) {
        form.onActivityResult(43, Activity.RESULT_OK, new Intent().putExtra("general_req_type_id", "{\"id\": 1, \"description\": \"Purchase\","
                + " \"hasAssociatedSupplier\": false, \"isSolicitationEpi\": false, \"isSolicitationUniform\": false}"));
        form.onActivityResult(44, Activity.RESULT_OK, new Intent().putExtra("general_priority_id", "{\"id\": 2, \"description\": \"High\"}"));
        form.onActivityResult(93, Activity.RESULT_OK, new Intent().putExtra("cost_center_id", costCenter));
        form.onActivityResult(45, Activity.RESULT_OK, new Intent().putExtra("responsible_user_id", "{\"id\": 1, \"fullName\": \"Ana Souza\"}"));
        ((TextView) form.getView().findViewById(R.id.editSolicitation)).setText("Buy two seal kits");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        form.getView().findViewById(R.id.btn_new_record_save).performClick();
    }
}
