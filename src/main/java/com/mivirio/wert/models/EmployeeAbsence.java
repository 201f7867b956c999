package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "employee_absences")
public class EmployeeAbsence extends BaseObjectSynchronize {
    @DatabaseField(columnName = "employee_id")
    protected Integer employeeId;

    @DatabaseField(columnName = "reason_absence_id")
    protected Integer reasonAbsenceId;

    @DatabaseField(columnName = "started_at")
    protected String startedAt;

    @DatabaseField(columnName = "finished_at")
    protected String finishedAt;
}
