package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "asset_predictive_points")
public class AssetPredictivePoint extends BaseObjectSynchronize {
}
