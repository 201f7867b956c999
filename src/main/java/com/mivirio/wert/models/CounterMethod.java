package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "counter_methods")
public class CounterMethod extends BaseObjectSynchronize {
    @DatabaseField(columnName = "description")
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
