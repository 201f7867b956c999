package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_appointment_type_icons")
public class MaintAppointmentTypeIcon extends BaseObjectSynchronize {
}
