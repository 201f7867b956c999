package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "checklist_activity_statuses")
public class ChecklistActivityStatus extends BaseObjectSynchronize {
}
