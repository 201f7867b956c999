/*
 * ORMLite row of table areas_cost_centers linking an area id to a cost center id, with getters and
 * setters for both; either Integer may be null, since no column forbids it.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "areas_cost_centers")
public class AreasCostCenter extends BaseObjectSynchronize {

    @DatabaseField(columnName = "cost_center_id")
    protected Integer costCenterId;
    @DatabaseField(columnName = "area_id")
    protected Integer areaId;

    public Integer getCostCenterId() {
        return costCenterId;
    }

    public void setCostCenterId(Integer costCenterId) {
        this.costCenterId = costCenterId;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }
}
