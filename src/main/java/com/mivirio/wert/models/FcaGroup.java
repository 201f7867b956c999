package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "fca_groups")
public class FcaGroup extends BaseObjectSynchronize {
}
