package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_service_natures")
public class MaintServiceNature extends BaseObjectSynchronize {
}
