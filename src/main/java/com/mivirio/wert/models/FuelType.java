package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "fuel_types")
public class FuelType extends BaseObjectSynchronize {
}
