package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "checklist_activity_statuses")
public class ChecklistActivityStatus extends BaseObjectSynchronize {
    public static final int OK = 1;
    public static final int NOK = 2;

    @DatabaseField(columnName = "description")
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
