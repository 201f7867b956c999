package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_rework_types")
public class MaintOrderReworkType extends BaseObjectSynchronize {
    @DatabaseField(columnName = "description")
    protected String description;

    @DatabaseField(columnName = "area_id")
    protected Integer areaId;

    @Override
    public String toString() {
        return description;
    }
}
