package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_punch_list_categories")
public class MaintPunchListCategory extends BaseObjectSynchronize {
}
