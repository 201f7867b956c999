package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "reason_absences")
public class ReasonAbsence extends BaseObjectSynchronize {
}
