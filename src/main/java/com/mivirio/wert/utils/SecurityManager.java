package com.mivirio.wert.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

import com.kimchangyoun.rootbeerFresh.RootBeer;
import com.mivirio.wert.R;

import java.util.Timer;
import java.util.TimerTask;

public class SecurityManager extends Utils {

    // Loads the 'wert' native library that implements isDetected().
    static {
        // If the library cannot be loaded, loading this class throws UnsatisfiedLinkError, before
        // any check runs.
        System.loadLibrary("wert");
    }

    public static boolean checkRoot(Context context){

        RootBeer rootBeer = new RootBeer(context);
        // A hit from any one of the three RootBeer checks counts as rooted.
        return rootBeer.checkForRootNative()||rootBeer.isRooted()||rootBeer.detectRootCloakingApps();
    }

    public static boolean checkEmulator(){ return isDetected(); }

    /**
     * Shows the shutdown dialog and returns true when either the emulator check or the root
     * check reports a hit.
     */
    public static boolean checkEmulatorOrRoot(Context context){

        if(checkEmulator() || checkRoot(context)) {

            showSecurityDialog(context);
            return true;
        }
        return false;
    }

    /**
     * Every way out of this dialog ends the process: the button, dismiss, cancel, and the timer
     * below.
     */
    public static void showSecurityDialog(Context context) {

        Context contextThemedApp = new ContextThemeWrapper(context, R.style.AlertDialogCustom);

        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemedApp);
        builder.setTitle(context.getString(R.string.wert_alert));
        builder.setMessage(context.getString(R.string.wert_unauthorized_device_shutdown));
        builder.setPositiveButton(context.getString(R.string.wert_button_exit), (dialogInterface, which) -> {

            Utils.dialogDismiss(dialogInterface);
            System.exit(0);
        });
        builder.setCancelable(false);

        builder.setOnDismissListener(dialogInterface -> System.exit(0));
        builder.setOnCancelListener(dialogInterface -> System.exit(0));

        AlertDialog alert = builder.create();
        alert.show();

        // Exit anyway after 8 seconds, even if the dialog is not answered.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Runs on the Timer's own thread, so it exits even if the UI thread never handles
                // the dialog.
                timer.cancel();
                System.exit(0);
            }
        }, 8000);
    }

    /**
     * Implemented in the 'wert' native library; tells whether an emulator was detected.
     */
    public static native boolean isDetected();
}
