package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "work_centers")
public class WorkCenter extends BaseObjectSynchronize {
}
