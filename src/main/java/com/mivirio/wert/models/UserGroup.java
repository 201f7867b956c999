package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_groups")
public class UserGroup extends BaseObjectSynchronize {
}
