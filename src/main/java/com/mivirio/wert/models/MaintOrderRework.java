/*
 * Maps one rework record of a maintenance order to the maint_order_reworks table through ORMLite;
 * metaErrors is the one field without a column and stays in memory only. The order and the rework
 * type are kept as plain integer ids, not foreign objects, so loading a rework loads neither of
 * them.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_reworks")
public class MaintOrderRework extends BaseObject {

    @DatabaseField(columnName = "maint_order_id")
    private Integer maintOrderId;

    @DatabaseField(columnName = "maint_order_rework_type_id")
    private Integer maintOrderReworkTypeId;

    /**
     * canBeNull = false makes ORMLite declare this column and the next two NOT NULL when it
     * creates the table. A rework therefore needs its reason, start time and user set before it is
     * saved.
     */
    @DatabaseField(canBeNull = false, columnName = "rework_reason")
    private String reworkReason;

    @DatabaseField(canBeNull = false, columnName = "rework_started_at")
    private String reworkStartedAt;

    @DatabaseField(canBeNull = false, columnName = "rework_user_id")
    private Integer reworkUserId;

    private String metaErrors;

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    public Integer getMaintOrderReworkTypeId() {
        return maintOrderReworkTypeId;
    }

    public void setMaintOrderReworkTypeId(Integer maintOrderReworkTypeId) {
        this.maintOrderReworkTypeId = maintOrderReworkTypeId;
    }

    public String getReworkReason() {
        return reworkReason;
    }

    public void setReworkReason(String reworkReason) {
        this.reworkReason = reworkReason;
    }

    public String getReworkStartedAt() {
        return reworkStartedAt;
    }

    public void setReworkStartedAt(String reworkStartedAt) {
        this.reworkStartedAt = reworkStartedAt;
    }

    public Integer getReworkUserId() {
        return reworkUserId;
    }

    public void setReworkUserId(Integer reworkUserId) {
        this.reworkUserId = reworkUserId;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

}
