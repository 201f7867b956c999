/*
 * Final integer codes for where an alert comes from, usable as switch labels, plus a String name
 * for a traceable order origin.
 */
package com.mivirio.wert.models;

public class AlertOrigin {
    public final static int ASSET = 1;
    public final static int MAINT_ORDER = 2;
    public final static int MAINT_REQ = 3;
    public final static int EMPLOYEE = 4;
    public final static int SUPPLIER = 5;
    public final static int MAINT_PLAN = 6;
    public final static int MAINT_PUNCH_LIST = 7;
    public final static int RESOURCE = 8;
    public final static int SERVICE_LEVEL_AGREEMENT = 9;
    /**
     * The codes jump from 9 to 14 here.
     */
    public final static int MAINT_ORDER_ALERT = 14;
    public final static String MAINT_ORDER_TRACEABLE = "MaintOrderTraceable";
}
