package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "materials")
public class Material extends BaseObjectSynchronize {
}
