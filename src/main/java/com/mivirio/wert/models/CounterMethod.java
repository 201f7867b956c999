package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "counter_methods")
public class CounterMethod extends BaseObjectSynchronize {
}
