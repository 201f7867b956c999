package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "resources")
public class Resource extends BaseObjectSynchronize {
}
