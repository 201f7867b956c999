package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_asset_downtimes_types")
public class MaintOrderAssetDowntimesType extends BaseObjectSynchronize {
}
