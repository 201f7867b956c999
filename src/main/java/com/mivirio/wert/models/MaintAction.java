package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_actions")
public class MaintAction extends BaseObjectSynchronize {
}
