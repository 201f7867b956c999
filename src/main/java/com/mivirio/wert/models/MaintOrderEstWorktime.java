package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_est_worktimes")
public class MaintOrderEstWorktime extends BaseObjectSynchronize {
    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;

    @DatabaseField(columnName = "specialty_id")
    protected Integer specialtyId;

    protected Specialty specialty;

    @DatabaseField(columnName = "worktime")
    protected Float worktime;

    public Integer getSpecialtyId() {
        return specialtyId;
    }

    public Specialty getSpecialty() {
        return specialty;
    }

    public void setSpecialty(Specialty specialty) {
        this.specialty = specialty;
    }

    public Float getWorktime() {
        return worktime;
    }
}
