package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "warehouses")
public class Warehouse extends BaseObjectSynchronize {
}
