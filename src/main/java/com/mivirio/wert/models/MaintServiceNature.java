package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_service_natures")
public class MaintServiceNature extends BaseObjectSynchronize {
    @DatabaseField(columnName = "description")
    protected String description;

    @DatabaseField(columnName = "is_active")
    protected boolean isActive;

    @Override
    public String toString() {
        return description;
    }
}
