package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "plan_types")
public class PlanType extends BaseObjectSynchronize {
}
