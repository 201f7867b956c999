package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_activity_approvals")
public class MaintOrderActivityApproval extends BaseObject {
    @DatabaseField(columnName = "maint_order_activity_id")
    protected Integer maintOrderActivityId;

    @DatabaseField(columnName = "user_id")
    protected Integer userId;

    @DatabaseField(columnName = "is_approved")
    protected boolean isApproved;

    @DatabaseField(columnName = "observations")
    protected String observations;

    public Integer getMaintOrderActivityId() {
        return maintOrderActivityId;
    }

    public void setMaintOrderActivityId(Integer maintOrderActivityId) {
        this.maintOrderActivityId = maintOrderActivityId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public boolean isApproved() {
        return isApproved;
    }

    public void setApproved(boolean isApproved) {
        this.isApproved = isApproved;
    }

    public String getObservations() {
        return observations;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }
}
