package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_appointment_type_icons")
public class MaintAppointmentTypeIcon extends BaseObjectSynchronize {
    @DatabaseField(columnName = "description")
    protected String description;

    @DatabaseField(columnName = "icon")
    protected String icon;

    @Override
    public String toString() {
        return description;
    }
}
