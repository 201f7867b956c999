package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "employee_absences")
public class EmployeeAbsence extends BaseObjectSynchronize {
}
