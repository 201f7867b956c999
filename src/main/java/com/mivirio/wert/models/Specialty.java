package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "specialties")
public class Specialty extends BaseObjectSynchronize {
}
