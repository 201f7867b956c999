package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "companies")
public class Company extends BaseObjectSynchronize {
    @DatabaseField(columnName = "name")
    protected String name;

    @DatabaseField(columnName = "uuid")
    protected String uuid;

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public String toString() {
        return name;
    }
}
