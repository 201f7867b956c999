package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "asset_predictive_points")
public class AssetPredictivePoint extends BaseObjectSynchronize {
    @DatabaseField(columnName = "description")
    protected String description;

    @DatabaseField(columnName = "measure_unity")
    protected String measureUnity;

    @DatabaseField(columnName = "asset_id")
    protected Integer assetId;

    @DatabaseField(columnName = "is_active")
    protected boolean isActive;

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }
}
