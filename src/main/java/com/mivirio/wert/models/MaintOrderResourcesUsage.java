package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_resources_usages")
public class MaintOrderResourcesUsage extends BaseObject {
    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;

    @DatabaseField(columnName = "resource_id")
    protected Integer resourceId;

    protected Resource resource;

    @DatabaseField(columnName = "started_at")
    protected String startedAt;

    @DatabaseField(columnName = "finished_at")
    protected String finishedAt;

    protected String metaErrors;

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    public String getFinishedAt() {
        return finishedAt;
    }

    public void setFinishedAt(String finishedAt) {
        this.finishedAt = finishedAt;
    }

    public String getMetaErrors() {
        return metaErrors;
    }
}
