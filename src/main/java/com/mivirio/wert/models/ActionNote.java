/*
 * Holds integer codes 1 through 23 for kinds of action note, covering creation source, scheduling,
 * status and work center changes, approvals, logins and logouts. The fields are static but not
 * final, so they are not compile-time constants and cannot be used as switch case labels.
 */
package com.mivirio.wert.models;

public class ActionNote {
    public static int CREATED_BY_SS = 1;
    public static int CREATED_BY_MAINT_PLAN = 2;
    public static int CREATED_MANUALLY = 3;
    public static int COUNTER_ENTRY_AT_DATE = 4;
    public static int SCHEDULED_TO = 5;
    public static int EXECUTION_INITIATED = 6;
    public static int EVALUATED = 7;
    public static int CHANGE_STATUS = 8;
    public static int CHANGE_STATUS_WITH_REASON = 9;
    public static int CHANGE_WORK_CENTER = 10;
    public static int ADDED_ASSET_DOWNTIME = 11;
    public static int MAINT_ORDER_APPOINTMENT = 12;
    public static int EMPLOYEE_LOGIN = 13;
    public static int EMPLOYEE_LOGOUT = 14;
    public static int COUNTER_TRIGGERED_BY = 15;
    public static int APPROVED = 16;
    public static int DISAPPROVED = 17;
    public static int ACTIVITY_APPROVED = 18;
    public static int ACTIVITY_DISAPPROVED = 19;
    public static int SCHEDULED_TO_ORIGINAL = 20;
    public static int WARRANTY_FAILURE_ANALYSIS = 21;
    public static int DELETED_WORKTIME = 22;
    public static int CREATED_BY_RULE = 23;
}
