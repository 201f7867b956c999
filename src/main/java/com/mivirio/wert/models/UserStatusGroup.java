package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_status_groups")
public class UserStatusGroup extends BaseObjectSynchronize {
}
