package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_activity_approvals")
public class MaintOrderActivityApproval extends BaseObject {
}
