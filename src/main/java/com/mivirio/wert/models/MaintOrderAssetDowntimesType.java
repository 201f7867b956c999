package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_asset_downtimes_types")
public class MaintOrderAssetDowntimesType extends BaseObjectSynchronize {
    @DatabaseField(columnName = "description")
    protected String description;

    protected String downtimeTypeExtractS;

    public String getDowntimeTypeExtractS() {
        return downtimeTypeExtractS;
    }

    public void setDowntimeTypeExtractS(String downtimeTypeExtractS) {
        this.downtimeTypeExtractS = downtimeTypeExtractS;
    }

    @Override
    public String toString() {
        return description;
    }
}
