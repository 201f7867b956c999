package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_activity_not_done_reasons")
public class MaintOrderActivityNotDoneReason extends BaseObjectSynchronize {
}
