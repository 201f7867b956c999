package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_actions")
public class MaintAction extends BaseObjectSynchronize {
    @DatabaseField(columnName = "description")
    protected String description;

    @DatabaseField(columnName = "status")
    protected Integer status;

    @DatabaseField(columnName = "maint_cause_id")
    protected Integer maintCauseId;

    protected MaintCause maintCause;

    public Integer getMaintCauseId() {
        return maintCauseId;
    }

    public MaintCause getMaintCause() {
        return maintCause;
    }

    @Override
    public String toString() {
        return description;
    }
}
