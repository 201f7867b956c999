package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "asset_points")
public class AssetPoint extends BaseObjectSynchronize {
}
