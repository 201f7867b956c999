package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "resources")
public class Resource extends BaseObjectSynchronize {
    @DatabaseField(columnName = "code")
    protected String code;

    @DatabaseField(columnName = "description")
    protected String description;

    @DatabaseField(columnName = "asset_id")
    protected Integer assetId;

    @DatabaseField(columnName = "is_active")
    protected boolean isActive;

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return code + "-" + description;
    }
}
