package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "checklist_statuses")
public class ChecklistStatus extends BaseObjectSynchronize {
    public static final int OPENED = 1;
    public static final int CLOSED = 2;

    @DatabaseField(columnName = "description")
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
