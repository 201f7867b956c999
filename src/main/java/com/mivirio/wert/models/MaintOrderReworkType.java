package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_rework_types")
public class MaintOrderReworkType extends BaseObjectSynchronize {
}
