package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "checklist_appointments")
public class ChecklistAppointment extends BaseObjectSynchronize {
    @DatabaseField(columnName = "checklist_id")
    protected Integer checklistId;

    @DatabaseField(columnName = "started_at")
    protected String startedAt;

    @DatabaseField(columnName = "finished_at")
    protected String finishedAt;

    @DatabaseField(columnName = "worktime")
    protected Float worktime;

    @DatabaseField(columnName = "operator_id")
    protected Integer operatorId;

    public Float getWorktime() {
        return worktime;
    }
}
