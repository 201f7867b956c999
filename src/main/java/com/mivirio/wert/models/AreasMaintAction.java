/*
 * ORMLite row of table areas_maint_actions linking an area id to a maint action id; it has only
 * getters, so values arrive through ORMLite, which sets the fields by reflection.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "areas_maint_actions")
public class AreasMaintAction extends BaseObjectSynchronize {

    @DatabaseField(columnName = "maint_action_id")
    protected Integer maintActionId;
    @DatabaseField(columnName = "area_id")
    protected Integer areaId;

    public Integer getAreaId(){ return this.areaId; }

    public Integer getMaintActionId(){ return this.maintActionId; }
}
