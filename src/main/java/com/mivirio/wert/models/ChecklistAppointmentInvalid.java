/*
 * Maps a row of checklist_appointment_invalids: a checklist id with start and finish strings,
 * worktime and operator id. metaErrors has no @DatabaseField, so it is held on the object only and
 * is never written to or read from the table.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "checklist_appointment_invalids")
public class ChecklistAppointmentInvalid extends BaseObject {
    @DatabaseField(columnName = "checklist_id")
    private Integer checklistId;
    @DatabaseField(columnName = "started_at")
    private String startedAt;
    @DatabaseField(columnName = "finished_at")
    private String finishedAt;
    /**
     * worktime is a nullable Float that is set on its own; nothing here derives it from startedAt
     * and finishedAt.
     */
    @DatabaseField(columnName = "worktime")
    private Float worktime;
    @DatabaseField(columnName = "operator_id")
    private Integer operatorId;
    private String metaErrors;

    public Integer getChecklistId() {
        return checklistId;
    }

    public void setChecklistId(Integer checklistId) {
        this.checklistId = checklistId;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    public String getFinishedAt() {
        return finishedAt;
    }

    public void setFinishedAt(String finishedAt) {
        this.finishedAt = finishedAt;
    }

    public Float getWorktime() {
        return worktime;
    }

    public void setWorktime(Float worktime) {
        this.worktime = worktime;
    }

    public Integer getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Integer operatorId) {
        this.operatorId = operatorId;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    @Override
    public String toString() {
        return checklistId + " - " + worktime;
    }
}
