package org.matomo.sdk;

import android.content.Context;

/**
 * Stands in for the Matomo analytics SDK (no registry here serves it). Analytics is an outside service
 * that is not rebuilt: trackers built from this instance keep what they are given and send nothing.
 */
public class Matomo {

    private static Matomo instance;

    private final Context context;

    private Matomo(Context context) {
        this.context = context;
    }

    public static synchronized Matomo getInstance(Context context) {
        if (instance == null) {
            instance = new Matomo(context.getApplicationContext());
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
