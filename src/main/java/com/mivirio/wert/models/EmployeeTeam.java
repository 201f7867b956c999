package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "employee_teams")
public class EmployeeTeam extends BaseObjectSynchronize {
    @DatabaseField(columnName = "description")
    protected String description;

    @DatabaseField(columnName = "work_center_id")
    protected Integer workCenterId;

    @DatabaseField(columnName = "is_active")
    protected boolean isActive;

    public Integer getWorkCenterId() {
        return workCenterId;
    }

    @Override
    public String toString() {
        return description;
    }
}
