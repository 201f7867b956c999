/*
 * Maps a row of cost_center_permissions that pairs a cost center id with a user id, on top of the
 * fields inherited from BaseObjectSynchronize.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "cost_center_permissions")
public class CostCenterPermission extends BaseObjectSynchronize {
    @DatabaseField(columnName = "cost_center_id")
    protected Integer costCenterId;
    @DatabaseField(columnName = "user_id")
    protected Integer userId;

    public Integer getCostCenterId() {
        return costCenterId;
    }

    public void setCostCenterId(Integer costCenterId) {
        this.costCenterId = costCenterId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return costCenterId + "-" + userId;
    }
}
