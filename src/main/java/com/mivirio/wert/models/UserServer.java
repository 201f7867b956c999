package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_server")
public class UserServer extends BaseObjectSynchronize {
}
