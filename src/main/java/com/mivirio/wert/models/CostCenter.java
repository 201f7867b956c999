package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "cost_centers")
public class CostCenter extends BaseObjectSynchronize {
    @DatabaseField(columnName = "code")
    protected String code;

    @DatabaseField(columnName = "description")
    protected String description;

    @DatabaseField(columnName = "cost_center_id")
    protected Integer costCenterId;

    @DatabaseField(columnName = "is_active")
    protected boolean isActive;

    @Override
    public String toString() {
        return code + "-" + description;
    }
}
