/*
 * ORMLite row of table areas_maint_causes pairing an area id with a maint cause id; only getters
 * exist, so ORMLite fills the fields when it reads rows.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "areas_maint_causes")
public class AreasMaintCause extends BaseObjectSynchronize {

    @DatabaseField(columnName = "maint_cause_id")
    protected Integer maintCauseId;
    @DatabaseField(columnName = "area_id")
    protected Integer areaId;

    public Integer getAreaId(){ return this.areaId; }

    public Integer getMaintCauseId(){ return this.maintCauseId; }
}
