/*
 * Maps one row of the general_req_statuses table through ORMLite annotations, and ties fixed
 * numeric status codes to Android string resource ids. Callers look a code up in STATUS_MAP to
 * find the label to show. The stored row carries its own description, which toString returns.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.R;

import java.util.HashMap;
import java.util.Map;

@DatabaseTable(tableName = "general_req_statuses")
public class GeneralReqStatus extends BaseObjectSynchronize {

    /**
     * Codes 1 through 9, each a key in STATUS_MAP; looking up any other code there gives null, so
     * callers need a fallback label.
     */
    public final static int
            NEW = 1,
            IN_ANALYSIS = 2,
            IN_EXECUTION = 3,
            IN_APPROVAL = 4,
            ON_HOLD = 5,
            EXECUTED = 6,
            REJECTED = 7,
            DRAFT = 8,
            ACCOUNTING_CLOSURE = 9;

    /**
     * Filled by the static block below when the class loads; the map is public and mutable, so a
     * put anywhere else changes the label for every caller.
     */
    public static final Map<Integer, Integer> STATUS_MAP = new HashMap<>();

    static {
        STATUS_MAP.put(NEW, R.string.wert_general_req_status_new);
        STATUS_MAP.put(IN_ANALYSIS, R.string.wert_general_req_status_under_analysis);
        STATUS_MAP.put(IN_EXECUTION, R.string.wert_general_req_status_in_execution);
        STATUS_MAP.put(IN_APPROVAL, R.string.wert_general_req_status_in_approval);
        STATUS_MAP.put(ON_HOLD, R.string.wert_general_req_status_on_hold);
        STATUS_MAP.put(EXECUTED, R.string.wert_general_req_status_executed);
        STATUS_MAP.put(REJECTED, R.string.wert_general_req_status_rejected);
        STATUS_MAP.put(DRAFT, R.string.wert_general_req_status_draft);
        STATUS_MAP.put(ACCOUNTING_CLOSURE, R.string.wert_general_req_status_accounting_closure);
    }

    /**
     * Status id kept as a plain Integer column, separate from any id the base class may hold; null
     * when the row has none.
     */
    @DatabaseField(columnName = "general_req_status_id")
    protected Integer generalReqStatusId;

    @DatabaseField(columnName = "company_id")
    protected Integer companyId;

    /**
     * canBeNull = false tells ORMLite this column must hold a value.
     */
    @DatabaseField(canBeNull = false, columnName = "description")
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getGeneralReqStatusId() {
        return generalReqStatusId;
    }

    public void setGeneralReqStatusId(Integer generalReqStatusId) {
        this.generalReqStatusId = generalReqStatusId;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    /**
     * Returns the stored description, so a list or spinner that renders items by toString shows
     * it; a null description gives null here.
     */
    @Override
    public String toString() {
        return description;
    }
}
