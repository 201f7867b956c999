/*
 * ORMLite row of table areas_maint_failures pairing an area id with a maint failure id; only
 * getters exist, so ORMLite fills the fields when it reads rows.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "areas_maint_failures")
public class AreasMaintFailure  extends BaseObjectSynchronize{

    @DatabaseField(columnName = "maint_failure_id")
    protected Integer maintFailureId;
    @DatabaseField(columnName = "area_id")
    protected Integer areaId;

    public Integer getAreaId(){ return this.areaId; }

    public Integer getMaintFailureId(){ return this.maintFailureId; }
}
