package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_causes")
public class MaintCause extends BaseObjectSynchronize {
}
