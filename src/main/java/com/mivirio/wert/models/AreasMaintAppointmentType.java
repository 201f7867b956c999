/*
 * ORMLite row of table areas_maint_appointment_types pairing an area id with a maint appointment
 * type id, with no accessors for either protected field.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "areas_maint_appointment_types")
public class AreasMaintAppointmentType extends BaseObjectSynchronize{

    @DatabaseField(columnName = "maint_appointment_type_id")
    protected Integer maintAppointmentTypeId;
    @DatabaseField(columnName = "area_id")
    protected Integer areaId;
}
