package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "checklist_statuses")
public class ChecklistStatus extends BaseObjectSynchronize {
}
