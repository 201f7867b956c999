package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "area_users")
public class AreaUser extends BaseObjectSynchronize {
}
