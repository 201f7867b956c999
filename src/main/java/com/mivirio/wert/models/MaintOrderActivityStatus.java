package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_activity_status")
public class MaintOrderActivityStatus extends BaseObjectSynchronize {
    public static final int OK = 1;
    public static final int NOK = 2;
    public static final int NA = 3;
    public static final int NRE = 4;
    public static final int TRO = 5;

    @DatabaseField(columnName = "description")
    protected String description;
}
