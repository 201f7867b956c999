package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "warehouses")
public class Warehouse extends BaseObjectSynchronize {
    @DatabaseField(columnName = "code")
    protected String code;

    @DatabaseField(columnName = "description")
    protected String description;

    @DatabaseField(columnName = "area_id")
    protected Integer areaId;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return code + "-" + description;
    }
}
