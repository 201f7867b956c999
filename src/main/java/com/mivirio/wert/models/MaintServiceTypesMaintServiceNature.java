/*
 * Join row in maint_service_types_maint_service_natures that links one maintenance service type id
 * to one service nature id. Both are plain nullable Integer columns rather than ORMLite foreign
 * fields, so reading a row loads only the two ids, and any related object has to be looked up
 * separately.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_service_types_maint_service_natures")
public class MaintServiceTypesMaintServiceNature extends BaseObjectSynchronize {

    @DatabaseField(columnName = "maint_service_type_id")
    private Integer maintServiceTypeId;

    @DatabaseField(columnName = "maint_service_nature_id")
    private Integer maintServiceNatureId;

    public Integer getMaintServiceTypeId() {
        return maintServiceTypeId;
    }

    public void setMaintServiceTypeId(Integer maintServiceTypeId) {
        this.maintServiceTypeId = maintServiceTypeId;
    }

    public Integer getMaintServiceNatureId() {
        return maintServiceNatureId;
    }

    public void setMaintServiceNatureId(Integer maintServiceNatureId) {
        this.maintServiceNatureId = maintServiceNatureId;
    }
}
