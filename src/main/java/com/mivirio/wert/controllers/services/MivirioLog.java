package com.mivirio.wert.controllers.services;

public class MivirioLog {
    public static final boolean LOG = false; // Log detalhado
    public static final boolean SEND_EMAIL_LOG = false; // Envia log por email
    public static final boolean FORCE_LOG = false;

    /**
     * Every method here has an empty body, so calls produce no output whatever the flags above are
     * set to.
     */
    public static void v(String TAG, String message) {
    }

    public static void d(String TAG, String message) {
    }

    public static void i(String TAG, String message) {
    }

    public static void w(String TAG, String message) {
    }

    public static void e(String TAG, String message) {
    }
}
