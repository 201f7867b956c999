package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "calendars")
public class Calendar extends BaseObjectSynchronize {
}
