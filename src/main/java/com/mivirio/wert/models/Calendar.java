package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "calendars")
public class Calendar extends BaseObjectSynchronize {
    @DatabaseField(columnName = "description")
    protected String description;

    @DatabaseField(columnName = "is_active")
    protected boolean isActive;

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }
}
