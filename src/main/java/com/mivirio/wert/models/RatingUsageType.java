package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "rating_usage_types")
public class RatingUsageType extends BaseObjectSynchronize {
}
