package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "companies")
public class Company extends BaseObjectSynchronize {
}
