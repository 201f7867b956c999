package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "areas_employees")
public class AreasEmployee extends BaseObjectSynchronize {
    @DatabaseField(columnName = "area_id")
    protected Integer areaId;

    @DatabaseField(columnName = "employee_id")
    protected Integer employeeId;
}
