package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_est_worktimes")
public class MaintOrderEstWorktime extends BaseObjectSynchronize {
}
