package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tag_anomalies")
public class TagAnomaly extends BaseObjectSynchronize {
}
