package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "pillars")
public class PillarWCM extends BaseObjectSynchronize {
}
