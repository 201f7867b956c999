/*
 * Maps one row of checklist_activity_next_working_shifts, linking a previous, a next and an
 * original checklist activity by id together with a user id and a reason text. metaErrors and
 * checklistNextWorkingShiftCount have no @DatabaseField, so they are carried on the object but
 * never stored or loaded by ORMLite.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "checklist_activity_next_working_shifts")
public class ChecklistActivityNextWorkingShift extends BaseObject {
    /**
     * The three activity ids are plain Integer columns, not ORMLite foreign fields. Nothing is
     * loaded from or checked against the activity table, and any of them may be null.
     */
    @DatabaseField(columnName = "previous_checklist_activity_id")
    private Integer previousChecklistActivityId;
    @DatabaseField(columnName = "next_checklist_activity_id")
    private Integer nextChecklistActivityId;
    @DatabaseField(columnName = "original_checklist_activity_id")
    private Integer originalChecklistActivityId;
    @DatabaseField(columnName = "logged_user_id")
    private Integer loggedUserId;
    /**
     * The Java name differs from the column: reason is stored in and read from title_reason, so
     * queries built on column names must use title_reason, not reason.
     */
    @DatabaseField(columnName = "title_reason")
    private String reason;
    private String metaErrors;
    /**
     * Not persisted; it is set and read only through its accessors, and it is null on a freshly
     * loaded row.
     */
    private Integer checklistNextWorkingShiftCount;

    public Integer getNextChecklistActivityId() {
        return nextChecklistActivityId;
    }

    public void setNextChecklistActivityId(Integer nextChecklistActivityId) {
        this.nextChecklistActivityId = nextChecklistActivityId;
    }

    public Integer getPreviousChecklistActivityId() {
        return previousChecklistActivityId;
    }

    public void setPreviousChecklistActivityId(Integer previousChecklistActivityId) {
        this.previousChecklistActivityId = previousChecklistActivityId;
    }

    public Integer getOriginalChecklistActivityId() {
        return originalChecklistActivityId;
    }

    public void setOriginalChecklistActivityId(Integer originalChecklistActivityId) {
        this.originalChecklistActivityId = originalChecklistActivityId;
    }

    public Integer getLoggedUserId() {
        return loggedUserId;
    }

    public void setLoggedUserId(Integer loggedUserId) {
        this.loggedUserId = loggedUserId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    public Integer getChecklistNextWorkingShiftCount() {
        return checklistNextWorkingShiftCount;
    }

    public void setChecklistNextWorkingShiftCount(Integer checklistNextWorkingShiftCount) {
        this.checklistNextWorkingShiftCount = checklistNextWorkingShiftCount;
    }
}
