/*
 * Maps a row of maint_order_est_resources_usages through ORMLite, linking an order id and a
 * Resource with a work time stored as text; the MaintOrder object is kept only in memory.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_est_resources_usages")
public class MaintOrderEstResourcesUsage extends BaseObjectSynchronize {

    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;
    protected MaintOrder maintOrder;
    /**
     * Only the resource's id is stored in resource_id, and foreignAutoRefresh fetches the full
     * Resource when the row is loaded.
     */
    @DatabaseField(columnName = "resource_id", foreign = true, foreignAutoRefresh = true)
    protected Resource resource;
    @DatabaseField(columnName = "worktime")
    private String worktime;

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    public MaintOrder getMaintOrder() {
        return maintOrder;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        this.maintOrder = maintOrder;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public String getWorktime() {
        return worktime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }
}
