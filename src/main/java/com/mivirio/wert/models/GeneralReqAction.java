/*
 * Maps the general_req_actions table, whose rows carry a required description, and defines int
 * codes naming the actions that can be applied to a request.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "general_req_actions")
public class GeneralReqAction extends BaseObjectSynchronize {

    /**
     * Each value from 1 to 15 is used exactly once, though the codes are listed out of numeric
     * order.
     */
    public static final int ADD_RESPONSIBLE_EXECUTION_EMPLOYEE =9;
    public static final int ADD_SIGNATURE = 10;
    public static final int SEND_DRAFT = 11;
    public static final int SET_COST_CENTER = 12;
    public static final int RESEND_EMAIL_TO_APPROVAL = 13;
    public static final int SEND_ACCOUNTING_CLOSURE = 14;
    public static final int SEND_EXECUTED = 15;
    public static final int APPROVE = 7;
    public static final int REJECT = 8;
    /**
     * ADD_MSG and SEND_TO_NEW lack final, so they are not compile-time constants and cannot serve
     * as switch case labels.
     */
    public static int ADD_MSG = 1;
    public static int SEND_TO_NEW = 2;
    public static final int SEND_TO_ANALYSIS = 3;
    public static final int SEND_TO_EXECUTION = 4;
    public static final int SEND_TO_APPROVAL = 5;
    public static final int SEND_TO_HOLD = 6;

    @DatabaseField(canBeNull=false, columnName = "description")
	protected String description;

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the description as is, which may still be null on an object not yet saved.
     */
    public String toString() {
        return description;
    }
}
