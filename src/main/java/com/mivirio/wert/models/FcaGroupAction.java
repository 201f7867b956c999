/*
 * Maps one row of fca_group_actions through ORMLite, pairing an fca group id with a maint action
 * id. The class only stores and returns the two nullable Integer ids; no lookup or check of either
 * id happens here.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "fca_group_actions")
public class FcaGroupAction extends BaseObjectSynchronize {

    @DatabaseField(columnName = "fca_group_id")
    protected Integer fcaGroupId;

    @DatabaseField(columnName = "maint_action_id")
    protected Integer maintActionId;

    public Integer getFcaGroupId() {
        return fcaGroupId;
    }

    public void setFcaGroupId(Integer fcaGroupId) {
        this.fcaGroupId = fcaGroupId;
    }

    public Integer getMaintActionId() {
        return maintActionId;
    }

    public void setMaintActionId(Integer maintActionId) {
        this.maintActionId = maintActionId;
    }
}
