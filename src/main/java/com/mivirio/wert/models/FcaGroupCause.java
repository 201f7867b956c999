/*
 * Maps one row of fca_group_causes through ORMLite, pairing an fca group id with a maint cause id.
 * The class only stores and returns the two nullable Integer ids; no lookup or check of either id
 * happens here.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "fca_group_causes")
public class FcaGroupCause extends BaseObjectSynchronize {

    @DatabaseField(columnName = "fca_group_id")
    protected Integer fcaGroupId;

    @DatabaseField(columnName = "maint_cause_id")
    protected Integer maintCauseId;

    public Integer getFcaGroupId() {
        return fcaGroupId;
    }

    public void setFcaGroupId(Integer fcaGroupId) {
        this.fcaGroupId = fcaGroupId;
    }

    public Integer getMaintCauseId() {
        return maintCauseId;
    }

    public void setMaintCauseId(Integer maintCauseId) {
        this.maintCauseId = maintCauseId;
    }
}
