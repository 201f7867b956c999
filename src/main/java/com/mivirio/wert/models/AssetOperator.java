/*
 * Maps one row of asset_operators, linking an asset by integer id to an operator by string id;
 * both columns are required and no related objects are loaded.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "asset_operators")
public class AssetOperator extends BaseObjectSynchronize {

    @DatabaseField(columnName = "asset_id", canBeNull = false)
    private Integer assetId;

    @DatabaseField(columnName = "operator_id", canBeNull = false)
    private String operatorId;

    public Integer getAssetId() {
        return assetId;
    }

    public void setAssetId(Integer assetId) {
        this.assetId = assetId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    /**
     * Joins the two ids with a hyphen, e.g. 12 and "op7" give "12-op7".
     */
    @Override
    public String toString() {
        return assetId + "-" + operatorId;
    }
}
