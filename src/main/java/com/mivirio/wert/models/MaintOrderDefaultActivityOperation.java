/*
 * Maps one row of maint_order_default_activity_operations through ORMLite, holding an operation's
 * code, description, work center and order id, plus a MaintOrder kept only in memory; accessors
 * read and write fields directly and toString joins code and description with a hyphen.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_default_activity_operations")
public class MaintOrderDefaultActivityOperation extends BaseObjectSynchronize {

    /**
     * canBeNull = false makes ORMLite declare code, description and work_center NOT NULL when it
     * creates the table, so inserting a row with any of them null fails in the database.
     */
    @DatabaseField(columnName = "code", canBeNull = false)
    private String code;
    @DatabaseField(columnName = "description", canBeNull = false)
    private String description;
    @DatabaseField(columnName = "work_center", canBeNull = false)
    private String workCenter;
    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;
    protected MaintOrder maintOrder;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWorkCenter() {
        return workCenter;
    }

    public void setWorkCenter(String workCenter) {
        this.workCenter = workCenter;
    }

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

    @Override
    public String toString() {
        return code + "-" + description;
    }
}
