package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "areas_employees")
public class AreasEmployee extends BaseObjectSynchronize {
}
