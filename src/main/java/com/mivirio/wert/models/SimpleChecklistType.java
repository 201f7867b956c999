package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "simple_checklist_types")
public class SimpleChecklistType extends BaseObjectSynchronize {
}
