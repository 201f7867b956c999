package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "auto_maint_plans")
public class AutoMaintPlan extends BaseObjectSynchronize {
    @DatabaseField(columnName = "code")
    protected String code;

    @DatabaseField(columnName = "description")
    protected String description;

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + "-" + description;
    }
}
