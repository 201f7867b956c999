package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "measure_units")
public class MeasureUnit extends BaseObjectSynchronize {
}
