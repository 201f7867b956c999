package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "locations")
public class Location extends BaseObjectSynchronize {
}
