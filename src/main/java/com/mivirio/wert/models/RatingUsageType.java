package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "rating_usage_types")
public class RatingUsageType extends BaseObjectSynchronize {
    public static final int MAINT_ORDER = 1;
    public static final int MAINT_REQ = 2;

    @DatabaseField(columnName = "description")
    protected String description;
}
