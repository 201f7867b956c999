/*
 * ORMLite row of table areas_maint_order_statuses pairing an area id with a MaintOrderStatus.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "areas_maint_order_statuses")
public class AreasMaintOrderStatuses extends BaseObjectSynchronize {

    /**
     * As a foreign field the column stores only the status id; foreignAutoRefresh makes ORMLite
     * query the full MaintOrderStatus row whenever this row is read.
     */
    @DatabaseField(columnName = "maint_order_status_id", foreign = true, foreignAutoRefresh = true)
    protected MaintOrderStatus maintOrderStatus;

    @DatabaseField(columnName = "area_id")
    protected Integer areaId;

    public MaintOrderStatus getMaintOrderStatus() {
        return maintOrderStatus;
    }

    public void setMaintOrderStatus(MaintOrderStatus maintOrderStatus) {
        this.maintOrderStatus = maintOrderStatus;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }
}
