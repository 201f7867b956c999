/*
 * An Activity that only shows a non-cancelable alert. Its OK button logs out the session user,
 * clears the MivirioServiceGET save and sync state, opens LoginActivity and finishes this screen.
 * The message defaults to a try-again string and is replaced by the INVALID_TABLE extra when the
 * intent carries extras.
 */
package com.mivirio.wert.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.LoginActivity;
import com.mivirio.wert.controllers.services.MivirioServiceGET;

public class RetrofitError401Msg extends Activity {
    @Override
    public void onCreate(Bundle intentBundle) {
        super.onCreate(intentBundle);

        String bodyMsg = "";
        Dialog dialog = null;
        Context contextThemedApp = new ContextThemeWrapper(RetrofitError401Msg.this, R.style.AlertDialogCustom);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(contextThemedApp);
        try {

            // The default is set first inside the try, so it stays if reading or parsing the extra
            // throws.
            bodyMsg = getString(R.string.wert_error_try_again);

            if (getIntent() != null && getIntent().getExtras() != null) {

                Bundle bundle = getIntent().getExtras();
                String bundleString = bundle.getString("INVALID_TABLE");

                // Html.fromHtml(...).toString() drops the markup and keeps only the text.
                bodyMsg = Html.fromHtml(bundleString).toString();
            }

        } catch (Exception e) {

            Utils.errorShows(e);
        }

        dialogBuilder.setTitle(getString(R.string.wert_alert));
        dialogBuilder.setMessage(bodyMsg);
        dialogBuilder.setPositiveButton(getString(R.string.wert_ok), (dialogInterface, id) -> {

            MivirioApplication.SessionUserlogout();
            MivirioServiceGET.clearOkSave();
            MivirioServiceGET.clearOkSync();

            startActivity(new Intent(RetrofitError401Msg.this, LoginActivity.class));
            finish();
        });

        // Back cannot dismiss the dialog, so the only way out is OK, which always runs the logout
        // sequence.
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        dialog.show();

    }
}
