package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tag_notes")
public class TagNote extends BaseObjectSynchronize {
}
