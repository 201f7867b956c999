/*
 * Holds one approval record for a maintenance order, mapped by ORMLite to the
 * maint_order_approvals table. The order id, user id, free-text observations and the approval
 * flags are columns. The linked MaintOrder object and the metaErrors text are kept only in memory.
 * Getters and setters just read and write the fields, with no checks.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_approvals")
public class MaintOrderApproval extends BaseObject {

    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;

    @DatabaseField(columnName = "user_id")
    protected Integer userId;

    @DatabaseField(columnName = "observations")
    protected String observations;

    /**
     * Stored as NOT NULL with a default of false, so a row inserted without this value reads back
     * as not approved.
     */
    @DatabaseField(columnName = "is_approved", canBeNull=false, defaultValue = "false")
    protected boolean isApproved;

    /**
     * Boxed Boolean with no default, so unlike isApproved it can hold null as a third state
     * besides true and false.
     */
    @DatabaseField(columnName = "has_maint_order_rework_mobile")
    protected Boolean hasMaintOrderReworkMobile;
    private MaintOrder maintOrder;

    private String metaErrors;

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getObservations() {
        return observations;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    public boolean isApproved() {
        return isApproved;
    }

    public void setApproved(boolean approved) {
        isApproved = approved;
    }

    public Boolean getHasMaintOrderReworkMobile() {
        return hasMaintOrderReworkMobile;
    }

    public void setHasMaintOrderReworkMobile(Boolean hasMaintOrderReworkMobile) {
        this.hasMaintOrderReworkMobile = hasMaintOrderReworkMobile;
    }

    public MaintOrder getMaintOrder() {
        return maintOrder;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        this.maintOrder = maintOrder;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    /**
     * Prints only maintOrderId and userId, for example order 5 and user 9 give
     * MaintOrderApproval{maintOrderId=5, userId='9'}.
     */
    @Override
    public String toString() {
        return "MaintOrderApproval{" +
                "maintOrderId=" + maintOrderId +
                ", userId='" + userId + '\'' +
                '}';
    }
}
