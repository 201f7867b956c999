/*
 * Lets a user ask the server to reset their password by email, using the device registration
 * stored under id 1. onCreate binds the views and themes the screen from that registration's
 * application device. It colors the button, footer and header view, darkens the status bar, and
 * loads the company logo and background image. Each image is tried from Picasso's offline cache
 * first, then from the network with a bundled fallback. onResetPassword debounces taps, builds a
 * session from the stored registration and the typed email, and sends the reset. A success reply
 * offers a way to LoginActivity; otherwise the server's errors or a connection message are shown.
 */
package com.mivirio.wert.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.Session;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.ColorUtil;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class ForgotPasswordActivity extends Activity {
    protected static final String TAG = "ForgotPasswordActivity";
    private TextInputEditText editEmail;
    private View viewLogin;
    private Button btnLogin;
    private TableLayout tableFooterLogo;
    private ImageView imgLogo;
    private RelativeLayout layoutActivityForgotPassword;

    /**
     * Static, so it is shared by all instances and reassigned on each onCreate.
     */
    static DatabaseHelper databaseHelper;

    /**
     * Set when the activity object is constructed, and used by the anonymous callbacks to build
     * views and dialogs.
     */
    Context context = this;
    /**
     * Written by onResetPassword on each tap; checkDeviceRegistration uses its own local of the
     * same name instead.
     */
    RegisteredDevice deviceRegistration = null;

    private long mLastClickTime = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        MivirioLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        Utils.startBugsnag(this);
        Utils.startFirebase(this);
        Utils.setUtilsContext(this);
        Piwik.configMatomo(TAG, this, this.getApplication(), "/activity_forgot_password");

        // Window features have to be requested before setContentView; requesting one afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forgot_password);
        databaseHelper = DatabaseHelper.getHelper(this);
        // Binds the views that checkDeviceRegistration colors, so it has to run first.
        fieldsForm();
        checkDeviceRegistration();
    }

    private void fieldsForm() {
        editEmail = (TextInputEditText) findViewById(R.id.edit_email);
        viewLogin = findViewById(R.id.view_login);
        btnLogin = findViewById(R.id.btn_login);
        tableFooterLogo = findViewById(R.id.table_footer_logo);
        imgLogo = findViewById(R.id.img_logo);
        layoutActivityForgotPassword = findViewById(R.id.layout_activity_forgot_password);
    }

    private void checkDeviceRegistration() {
        try {
            final RegisteredDevice deviceRegistration = DatabaseHelper.getHelper(this).getRegisteredDeviceDao().queryForId(1);

            if (deviceRegistration != null) {
                if (deviceRegistration.getApplicationDevice() != null) {
                    // A color such as "#3366CC" is applied to the button, the footer and the
                    // header view.
                    if (!deviceRegistration.getApplicationDevice().getPrimaryColor().equals("")) {
                        int color = Color.parseColor(deviceRegistration.getApplicationDevice().getPrimaryColor());
                        btnLogin.setBackgroundColor(color);
                        tableFooterLogo.setBackgroundColor(color);
                        viewLogin.setBackgroundColor(color);

                        Window window = getWindow();
                        // The status bar color only shows when the window draws system bar
                        // backgrounds and the translucent status flag is cleared.
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        // The status bar gets the value ColorUtil.darken returns for this color
                        // with 0.5.
                        window.setStatusBarColor(ColorUtil.darken(color, 0.5));
                    }

                    if (deviceRegistration.getApplicationDevice().getCompanyLogo() != null) {
                        // NetworkPolicy.OFFLINE serves the logo only from cache. On a miss,
                        // onError repeats the load with network allowed and R.drawable.logo as the
                        // error image.
                        Picasso.get()
                                .load(deviceRegistration.getApplicationDevice().getCompanyLogo())
                                .networkPolicy(NetworkPolicy.OFFLINE)
                                .into(imgLogo, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        Picasso.get()
                                                .load(deviceRegistration.getApplicationDevice().getCompanyLogo())
                                                .error(R.drawable.logo)
                                                .into(imgLogo, new com.squareup.picasso.Callback() {
                                                    @Override
                                                    public void onSuccess() {
                                                    }

                                                    @Override
                                                    public void onError(Exception e) {
                                                        MivirioLog.v("Picasso", "Could not fetch image");
                                                    }
                                                });
                                    }
                                });
                    }

                    if (deviceRegistration.getApplicationDevice().getCompanyBackgroundImage() != null) {
                        // Picasso loads into an ImageView, so this off-screen view serves as the
                        // target. Its drawable is copied to the layout background on success.
                        final ImageView img = new ImageView(context);

                        // The background is resized to 800x1200 and center-cropped. It follows the
                        // same order as the logo: cache only first, then network with
                        // R.drawable.splash_screen as the error image.
                        Picasso.get()
                                .load(deviceRegistration.getApplicationDevice().getCompanyBackgroundImage())
                                .resize(800, 1200)
                                .centerCrop()
                                .networkPolicy(NetworkPolicy.OFFLINE)
                                .into(img, new Callback() {

                                    @Override
                                    public void onSuccess() {
                                        layoutActivityForgotPassword.setBackgroundDrawable(img.getDrawable());
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        Picasso.get()
                                                .load(deviceRegistration.getApplicationDevice().getCompanyBackgroundImage())
                                                .error(R.drawable.splash_screen)
                                                .into(img, new Callback() {

                                                    @Override
                                                    public void onSuccess() {
                                                        layoutActivityForgotPassword.setBackgroundDrawable(img.getDrawable());
                                                    }

                                                    @Override
                                                    public void onError(Exception e) {
                                                        MivirioLog.v("Picasso", "Could not fetch image");
                                                    }
                                                });
                                    }
                                });
                    }
                }
            }
        } catch (java.sql.SQLException ex) {
            Utils.errorShows(ex);
        }
    }

    public void onResetPassword(View view) {
        MivirioLog.i(TAG, "onResetPassword: " + (SystemClock.elapsedRealtime() - mLastClickTime));
        // Ignores taps within 2000 ms of the last accepted one; a dropped tap does not move the
        // timestamp.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            MivirioLog.i(TAG, "onResetPassword: NÃO EXECUTAR");
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        try {
            // Re-reads the stored registration on each tap rather than reusing the one read in
            // onCreate.
            deviceRegistration = databaseHelper.getRegisteredDeviceDao().queryForId(1);

            // Without a registration and its application device, nothing is sent and the tap is
            // only logged.
            if (deviceRegistration != null && deviceRegistration.getApplicationDevice() != null) {
                String email = editEmail.getText().toString();

                if (email != null && email != "") {
                    // An email that fails Utils.isEmailValid sends nothing and shows no message.
                    if (Utils.isEmailValid(email)) {

                        MivirioClient mivirioClient = MivirioClient.getInstance();

                        SessionUser sessionUser = new SessionUser();
                        sessionUser.setRegisteredDevice(deviceRegistration);
                        sessionUser.setApplicationDevice(deviceRegistration.getApplicationDevice());
                        sessionUser.setEmail(email);
                        // The session carries only the email for this request, with the password
                        // left null.
                        sessionUser.setPassword(null);
                        // The session is handed to the shared client before sendResetPassword,
                        // which itself takes only a callback.
                        mivirioClient.setRequestLogin(sessionUser, false);

                        mivirioClient.sendResetPassword(new MivirioCallbacksClass<Session>() {

                            @Override
                            public void onResponse(Session session) {
                                ContextThemeWrapper ctw;
                                AlertDialog.Builder alertDialogBuilder;
                                ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                                alertDialogBuilder = new AlertDialog.Builder(ctw);
                                alertDialogBuilder.setTitle(context.getString(R.string.wert_alert));
                                // Only the literal string "true" counts as success; writing the
                                // comparison as "true".equals also handles a null value.
                                if ("true".equals(session.getSuccess())) {
                                    alertDialogBuilder.setMessage(context.getString(R.string.wert_new_password_email_sent));
                                    alertDialogBuilder.setPositiveButton(context.getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Opens LoginActivity without finishing this activity,
                                            // so it stays on the back stack.
                                            Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    // On a server-side refusal, the session's own error text is
                                    // shown and OK only closes the dialog.
                                    alertDialogBuilder.setMessage(session.getErrors());
                                    alertDialogBuilder.setPositiveButton(context.getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                }
                                alertDialogBuilder.setCancelable(true);
                                alertDialogBuilder.create().show();
                            }

                            @Override
                            public void onFailure(HTTPResponse httpResponse) {
                                ContextThemeWrapper ctw;
                                AlertDialog.Builder alertDialogBuilder;
                                ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                                alertDialogBuilder = new AlertDialog.Builder(ctw);
                                alertDialogBuilder.setTitle(context.getString(R.string.wert_alert));
                                alertDialogBuilder.setMessage(context.getString(R.string.wert_error_connection) + " " + context.getString(R.string.wert_error_try_again));
                                alertDialogBuilder.setPositiveButton(context.getString(R.string.wert_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                alertDialogBuilder.setCancelable(true);
                                alertDialogBuilder.create().show();
                            }
                        });
                    }
                }
            } else {
                MivirioLog.i(TAG, "SEM URL");
            }
        } catch (java.sql.SQLException ex) {
            Utils.errorShows(ex);
        }
    }
}
