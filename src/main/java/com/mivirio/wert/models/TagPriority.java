package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tag_priorities")
public class TagPriority extends BaseObjectSynchronize {
}
