package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_causes")
public class MaintCause extends BaseObjectSynchronize {
    @DatabaseField(columnName = "description")
    protected String description;

    @DatabaseField(columnName = "status")
    protected Integer status;

    @DatabaseField(columnName = "maint_failure_id")
    protected Integer maintFailureId;

    protected MaintFailure maintFailure;

    public Integer getMaintFailureId() {
        return maintFailureId;
    }

    public MaintFailure getMaintFailure() {
        return maintFailure;
    }

    @Override
    public String toString() {
        return description;
    }
}
