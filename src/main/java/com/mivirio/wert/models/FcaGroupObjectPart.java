/*
 * Maps one row of fca_group_object_parts through ORMLite, pairing an fca group id with an fca
 * object part id. The class only stores and returns the two nullable Integer ids; no lookup or
 * check of either id happens here.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "fca_group_object_parts")
public class FcaGroupObjectPart extends BaseObjectSynchronize {

    @DatabaseField(columnName = "fca_group_id")
    protected Integer fcaGroupId;

    @DatabaseField(columnName = "fca_object_part_id")
    protected Integer fcaObjectPartId;

    public Integer getFcaGroupId() {
        return fcaGroupId;
    }

    public void setFcaGroupId(Integer fcaGroupId) {
        this.fcaGroupId = fcaGroupId;
    }

    public Integer getFcaObjectPartId() {
        return fcaObjectPartId;
    }

    public void setFcaObjectPartId(Integer fcaObjectPartId) {
        this.fcaObjectPartId = fcaObjectPartId;
    }

}
