package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "areas")
public class Area extends BaseObjectSynchronize {
}
