package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_plan_types")
public class MaintPlanType extends BaseObjectSynchronize {
}
