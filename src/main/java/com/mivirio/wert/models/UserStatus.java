package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_statuses")
public class UserStatus extends BaseObjectSynchronize {
}
