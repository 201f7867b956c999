/*
 * Shows an about screen with the app version and a privacy-policy link, styled with the registered
 * device's branding. onCreate starts the Utils and Piwik helpers, requests a title-less window and
 * inflates the layout. Then setFields looks up the views and fills in the version label, and
 * checkDeviceRegistration reads the device record with id 1 to apply its primary color and
 * background image. The view fields are only assigned in setFields, so checkDeviceRegistration has
 * to run after it.
 */
package com.mivirio.wert.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.ColorUtil;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.sql.SQLException;

public class InfoActivity extends Activity {
    protected static final String TAG = "InfoActivity";
    /**
     * Held so the ImageView created inside checkDeviceRegistration can be built with this activity
     * as its Context.
     */
    Context context = this;

    private TextView txtVersionNumber;
    private View viewLogin;
    private TableLayout tableFooterLogo;
    private RelativeLayout layoutActivityInfo;
    /**
     * The elapsedRealtime of the last privacy-policy tap that was accepted. It starts at zero, so
     * the first tap passes once the device has been up for more than a second.
     */
    private long mLastClickTimePrivacyPolicy = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.startBugsnag(InfoActivity.this);
        Utils.startFirebase(InfoActivity.this);
        Utils.setUtilsContext(this);
        Piwik.configMatomo(TAG, InfoActivity.this, getApplication(), "/activity_info");

        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_info);

        // setFields must come first because checkDeviceRegistration colors views that only
        // setFields looks up.
        setFields();
        checkDeviceRegistration();
    }

    /**
     * The version label is the nickname string, a newline, then the version name. Debuggable
     * builds append the version code in parentheses, so version "1.2" with code 34 shows the
     * nickname over "1.2 (34)".
     */
    private void setFields() {
        txtVersionNumber = (TextView) findViewById(R.id.txt_version_number);
        tableFooterLogo = (TableLayout) findViewById(R.id.table_footer_logo);
        layoutActivityInfo = (RelativeLayout) findViewById(R.id.layout_activity_info);
        viewLogin = findViewById(R.id.view_login);

        try {
            String versionName = MivirioApplication.getAppVersion();
            String nickName = getResources().getString(R.string.wert_version);
            versionName = nickName + "\n" + versionName;

            if (MivirioApplication.isDebuggable()) {
                long versionCode = MivirioApplication.getAppVersionCode();
                versionName += " (" + versionCode + ")";
            }
            txtVersionNumber.setText(versionName);
        } catch (Exception e) {
            // Any failure while reading version data leaves the label empty and reports the error
            // instead of ending the screen.
            txtVersionNumber.setText("");
            Utils.errorShows(e);
        }
    }


    /**
     * The public signature with a single View parameter is the form Android requires for an
     * onClick handler declared in a layout.
     */
    public void onPrivacyPolicy(View view) {
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - mLastClickTimePrivacyPolicy < 1000) {
            return;
        }

        // The time is stored only when a tap is accepted, so taps at 5000 ms, 5600 ms and 6100 ms
        // open the link, ignore the second tap and open it again.
        mLastClickTimePrivacyPolicy = SystemClock.elapsedRealtime();
        // Hands the link to whichever installed app handles ACTION_VIEW for this URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://company.example/politica-de-privacidade/"));
        startActivity(intent);
    }

    /**
     * Reads the registered device row with id 1. When it has application settings, a non-empty
     * primary color tints the footer logo table and the login view, and a version darkened by
     * ColorUtil with factor 0.5 tints the status bar.
     */
    private void checkDeviceRegistration() {
        try {
            RegisteredDevice registeredDevice = DatabaseHelper.getHelper(InfoActivity.this)
                    .getRegisteredDeviceDao().queryForId(1);

            if (registeredDevice != null && registeredDevice.getApplicationDevice() != null) {
                if (!registeredDevice.getApplicationDevice().getPrimaryColor().equals("")) {
                    int applicationColor = Color.parseColor(registeredDevice.getApplicationDevice().getPrimaryColor());
                    tableFooterLogo.setBackgroundColor(applicationColor);
                    viewLogin.setBackgroundColor(applicationColor);

                    Window window = getWindow();
                    // Drawing system bar backgrounds and clearing translucency are both needed for
                    // setStatusBarColor to take effect.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(ColorUtil.darken(applicationColor, 0.5));
                }

                // The first Picasso request reads only from cache (NetworkPolicy.OFFLINE), resized
                // to 800x1200 and center-cropped. If that fails, a second request with neither the
                // offline policy nor the resize fetches the image, with splash_screen as its error
                // drawable.
                if (registeredDevice.getApplicationDevice().getCompanyBackgroundImage() != null) {
                    // This ImageView is never added to the layout. It only receives the loaded
                    // drawable, which each onSuccess copies onto the root layout's background.
                    ImageView img = new ImageView(context);
                    Picasso.get()
                            .load(registeredDevice.getApplicationDevice().getCompanyBackgroundImage())
                            .resize(800, 1200)
                            .centerCrop()
                            .networkPolicy(NetworkPolicy.OFFLINE)
                            .into(img, new Callback() {
                                @Override
                                public void onSuccess() {
                                    layoutActivityInfo.setBackgroundDrawable(img.getDrawable());
                                }

                                @Override
                                public void onError(Exception e) {
                                    //Try again online if cache failed
                                    Picasso.get()
                                            .load(registeredDevice.getApplicationDevice().getCompanyBackgroundImage())
                                            .error(R.drawable.splash_screen)
                                            .into(img, new Callback() {
                                                @Override
                                                public void onSuccess() {
                                                    layoutActivityInfo.setBackgroundDrawable(img.getDrawable());
                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    // When the network request also fails, only a
                                                    // verbose log is written and the root layout keeps
                                                    // its own background.
                                                    MivirioLog.v("Picasso", "Could not fetch image");
                                                }
                                            });
                                }
                            });
                }
            }
        } catch (SQLException e) {
            // A database failure is reported and the screen keeps its default colors.
            Utils.errorShows(e);
        }
    }
}
