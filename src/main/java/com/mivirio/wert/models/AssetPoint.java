package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "asset_points")
public class AssetPoint extends BaseObjectSynchronize {
    @DatabaseField(columnName = "point")
    protected Integer point;

    @DatabaseField(columnName = "description")
    protected String description;

    public Integer getPoint() {
        return point;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return point + " - " + description;
    }
}
