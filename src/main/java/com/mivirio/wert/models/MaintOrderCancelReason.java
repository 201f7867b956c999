package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_cancel_reasons")
public class MaintOrderCancelReason extends BaseObjectSynchronize {
    @DatabaseField(columnName = "description")
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
