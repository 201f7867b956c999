package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "auto_maint_plans")
public class AutoMaintPlan extends BaseObjectSynchronize {
}
