package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "cost_centers")
public class CostCenter extends BaseObjectSynchronize {
}
