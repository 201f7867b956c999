package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_resources_usages")
public class MaintOrderResourcesUsage extends BaseObject {
}
