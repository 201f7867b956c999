package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "suppliers")
public class Supplier extends BaseObjectSynchronize {
}
