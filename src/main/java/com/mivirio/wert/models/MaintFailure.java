package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_failures")
public class MaintFailure extends BaseObjectSynchronize {
    @DatabaseField(columnName = "description")
    protected String description;

    @DatabaseField(columnName = "status")
    protected Integer status;

    @Override
    public String toString() {
        return description;
    }
}
