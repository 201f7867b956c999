/*
 * Names the page positions of several tab sets as int constants, grouped by the comment above each
 * block: the online, offline and approval views of a maintenance order, then smaller tab sets.
 * Each QUANTITY_TABS_ constant is one past the highest index in its block, so it can size that
 * set. An index means something only within its own block, and equal numbers in different blocks
 * name different tabs.
 */
package com.mivirio.wert.models.staticsmodel;

public final class MaintOrderTabNumber {

    public static final int ON_MAINT_ORDER = 0;

    public static final int ON_MAINT_REQ = 1;

    public static final int ON_MAINT_ORDER_PERMISSION = 2;

    public static final int ON_MAINT_ORDER_INSPECTION = 3;

    public static final int ON_MAINT_ORDER_ACTIVITY = 4;

    public static final int ON_MAINT_ORDER_EST_RESOURCE = 5;

    public static final int ON_MAINT_ORDER_WORKTIME = 6;

    public static final int ON_MAINT_ORDER_MATERIAL_USAGE = 7;

    public static final int ON_MAINT_ORDER_OTHER_COST = 8;

    public static final int ON_GENERAL_MAINT_REQ = 9;

    /**
     * These are declared out of numeric order: punch list is 11, and asset downtime, below, is 10.
     */
    public static final int ON_MAINT_PUNCH_LIST = 11;

    public static final int ON_MAINT_ORDER_ASSET_DOWNTIME = 10;

    public static final int ON_HISTORIC_DOCUMENT = 12;

    public static final int ON_MAINT_ORDER_FAILURE_ANALYSIS = 13;

    public static final int ON_MAINT_ORDER_NOTE_LIST = 14;

    public static final int ON_MAINT_ORDER_RATING = 15;

    public static final int ON_MAINT_ORDER_EXECUTED_SERVICE = 16;

    /**
     * Every index from 0 through 16 is used above, so the online set has 17 tabs.
     */
    public static final int QUANTITY_TABS_ONLINE = 17;

    // Offline tabs

    public static final int OFF_MAINT_ORDER = 0;

    public static final int OFF_MAINT_REQ = 1;

    public static final int OFF_MAINT_ORDER_PERMISSION = 2;

    public static final int OFF_MAINT_ORDER_INSPECTION = 3;

    public static final int OFF_MAINT_ORDER_ACTIVITY = 4;

    /**
     * Default activity sits at 5 only in the offline set, so each offline tab after it is one
     * higher than its online namesake. For example, ON_MAINT_ORDER_WORKTIME is 6 while
     * OFF_MAINT_ORDER_WORKTIME is 7.
     */
    public static final int OFF_MAINT_ORDER_DEFAULT_ACTIVITY = 5;

    public static final int OFF_MAINT_ORDER_EST_RESOURCE = 6;

    public static final int OFF_MAINT_ORDER_WORKTIME = 7;

    public static final int OFF_MAINT_ORDER_MATERIAL_USAGE = 8;

    public static final int OFF_MAINT_ORDER_OTHER_COST = 9;

    public static final int OFF_GENERAL_MAINT_REQ = 10;

    public static final int OFF_MAINT_ORDER_ASSET_DOWNTIME = 11;

    public static final int OFF_MAINT_ORDER_FAILURE_CAUSE_ACTION = 12;

    public static final int OFF_MAINT_PUNCH_LIST = 14;

    public static final int OFF_DOCUMENT_MAINT_ORDER = 15;

    public static final int OFF_MAINT_ORDER_APPROVER = 16;

    public static final int OFF_MAINT_ORDER_PHOTOGRAPH_REPORT = 17;

    public static final int OFF_MAINT_ORDER_NOTE = 18;

    public static final int OFF_MAINT_ORDER_RATING = 19;

    public static final int OFF_MAINT_ORDER_EXECUTED_SERVICE = 20;

    /**
     * The highest offline index is 20, which gives 21.
     */
    public static final int QUANTITY_TABS_OFFLINE = 21;

    //Constants to maint orders approval tabs

    public static final int APPROVAL_MAINT_ORDER = 0;

    public static final int APPROVAL_MAINT_REQ = 1;

    public static final int APPROVAL_MAINT_ORDER_ACTIVITY = 2;

    public static final int APPROVAL_MAINT_ORDER_EST_RESOURCE = 3;

    public static final int APPROVAL_MAINT_ORDER_WORKTIME = 4;

    public static final int APPROVAL_MAINT_ORDER_MATERIAL_USAGE = 5;

    public static final int APPROVAL_MAINT_ORDER_OTHER_COST = 6;

    public static final int APPROVAL_MAINT_ORDER_ASSET_DOWNTIME = 7;

    public static final int APPROVAL_MAINT_ORDER_FAILURE_CAUSE_ACTION = 8;

    public static final int APPROVAL_MAINT_PUNCH_LIST = 9;

    public static final int APPROVAL_DOCUMENT_MAINT_ORDER = 10;

    public static final int APPROVAL_MAINT_ORDER_APPROVER = 11;

    public static final int APPROVAL_MAINT_ORDER_NOTE_LIST = 12;

    /**
     * Approval indices run from 0 through 12 with no gaps, which gives 13.
     */
    public static final int QUANTITY_TABS_APPROVAL = 13;




    //Constants to estimated resources tabs
    public static final int MAINT_EST_RESOURCE_PREVIEW = 0;

    public static final int MAINT_EST_RESOURCE_USAGE = 1;



    // Constants to maint order tabs

    public static final int MAINT_ORDER_EST_MATERIAL_USAGE = 0;

    /**
     * This shares the value 0 with the constant above, as MAINT_ORDER_NECESSARY_MATERIALS and
     * MAINT_ORDER_WORKTIME share 1 below. A switch cannot use two equal constants as case labels,
     * so code must tell such tabs apart by other means.
     */
    public static final int MAINT_ORDER_EST_WORKTIME = 0;



    // Constants to maint punch list tabs

    public static final int MAINT_PUNCH_LIST_ATTACHED = 0;

    public static final int MAINT_PUNCH_LIST = 1;



    //Constants to maint order tabs

    public static final int MAINT_ORDER_NECESSARY_MATERIALS = 1;

    public static final int MAINT_ORDER_WORKTIME = 1;

    /**
     * Schedule and material usage both use 2, so the same rule applies to them.
     */
    public static final int MAINT_ORDER_WORKTIME_SCHEDULE = 2;

    public static final int MAINT_ORDER_MATERIAL_USAGE = 2;
}
