package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tag_fonts")
public class TagFont extends BaseObjectSynchronize {
}
