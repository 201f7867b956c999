/*
 * Join row in material_asset_groups that links a material id to an asset group id. Both are plain
 * nullable Integer columns, not foreign fields, so a query returns only the two ids.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "material_asset_groups")
public class MaterialAssetGroup extends BaseObjectSynchronize {

    @DatabaseField(columnName = "material_id")
    protected Integer materialId;

    @DatabaseField(columnName = "asset_group_id")
    private Integer assetGroupId;

    public Integer getMaterialId() {
        return materialId;
    }

    public void setMaterialId(Integer materialId) {
        this.materialId = materialId;
    }

    public Integer getAssetGroupId() {
        return assetGroupId;
    }

    public void setAssetGroupId(Integer assetGroupId) {
        this.assetGroupId = assetGroupId;
    }
}
