package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_plan_types")
public class MaintPlanType extends BaseObjectSynchronize {
    public static final int MACHINE_LEDGER = 4;

    @DatabaseField(columnName = "description")
    protected String description;
}
