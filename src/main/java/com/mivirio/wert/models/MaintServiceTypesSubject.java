/*
 * Join row in maint_service_types_subjects that pairs a maintenance subject id with a service type
 * id. Both are plain nullable Integer columns, not foreign fields, so loading a row brings back
 * only the ids.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_service_types_subjects")
public class MaintServiceTypesSubject extends BaseObjectSynchronize {

    @DatabaseField(columnName = "maint_subject_id")
    private Integer maintSubjectId;

    @DatabaseField(columnName = "maint_service_type_id")
    private Integer maintServiceTypeId;

    public Integer getMaintServiceTypeId() {
        return maintServiceTypeId;
    }

    public void setMaintServiceTypeId(Integer maintServiceTypeId) {
        this.maintServiceTypeId = maintServiceTypeId;
    }

    public Integer getMaintSubjectId() {
        return maintSubjectId;
    }

    public void setMaintSubjectId(Integer maintSubjectId) {
        this.maintSubjectId = maintSubjectId;
    }
}
