package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "checklist_appointments")
public class ChecklistAppointment extends BaseObjectSynchronize {
}
