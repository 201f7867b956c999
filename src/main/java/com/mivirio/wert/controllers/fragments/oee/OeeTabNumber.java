/*
 * Holds integer codes for OEE appointment actions and tabs. Groups reuse the same values, such as
 * 0, 1 and 2, so a code means something only within its own group.
 */
package com.mivirio.wert.controllers.fragments.oee;

public final class OeeTabNumber {
    //Appointement numbers
    public static final int OEE_APPOINTMENT_PLAY_PAUSE_STOP = 0;
    //Tabs numbers
    public static final int ENABLE_ONLY_SS_TAB = 0;
    public static final int ENABLE_ONLY_MO_TAB = 1;
    public static final int ENABLE_SS_MO_TAB = 2;
    public static final int OEE_NEW_SS = 1;
    public static final int OEE_NEW_OM = 2;
    public static final int OEE_ANOMALY = 3;
    public static final int OEE_ANOTATION = 4;
    public static final int OEE_SS_HISTORIC = 5;
    public static final int OEE_OM_HISTORIC = 6;
    /**
     * Equals 7, one more than the highest tab code, OEE_OM_HISTORIC.
     */
    public static final int OEE_QUANTITY_TABS = 7;

}
