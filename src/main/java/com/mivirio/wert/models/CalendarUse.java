/*
 * Holds four static int codes, 1 to 4, for calendar uses.
 */
package com.mivirio.wert.models;

public class CalendarUse {
    public static int EMPLOYEE = 1;
    public static int AUTONOMOUS_MAINT_PLAN = 2;
    public static int ASSET_AVAILABILITY = 3;
    public static int MAINT_PLAN = 4;
}
