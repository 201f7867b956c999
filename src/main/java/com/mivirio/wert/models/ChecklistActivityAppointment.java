package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "checklist_activity_appointments")
public class ChecklistActivityAppointment extends BaseObjectSynchronize {
}
