package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "plan_types")
public class PlanType extends BaseObjectSynchronize {
    @DatabaseField(columnName = "description")
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
