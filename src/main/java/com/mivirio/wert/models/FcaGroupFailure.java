/*
 * Maps one row of fca_group_failures through ORMLite, pairing an fca group id with a maint failure
 * id. The class only stores and returns the two nullable Integer ids; no lookup or check of either
 * id happens here.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "fca_group_failures")
public class FcaGroupFailure extends BaseObjectSynchronize {

    @DatabaseField(columnName = "fca_group_id")
    protected Integer fcaGroupId;

    @DatabaseField(columnName = "maint_failure_id")
    protected Integer maintFailureId;

    public Integer getFcaGroupId() {
        return fcaGroupId;
    }

    public void setFcaGroupId(Integer fcaGroupId) {
        this.fcaGroupId = fcaGroupId;
    }

    public Integer getMaintFailureId() {
        return maintFailureId;
    }

    public void setMaintFailureId(Integer maintFailureId) {
        this.maintFailureId = maintFailureId;
    }
}
