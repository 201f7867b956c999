package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "working_ranges")
public class WorkingRange extends BaseObjectSynchronize {
}
