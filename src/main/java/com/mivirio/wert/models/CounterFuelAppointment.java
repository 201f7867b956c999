/*
 * Declares the same columns as CounterFuel, stored in the counter_fuel_appointments table.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "counter_fuel_appointments")
public class CounterFuelAppointment extends CounterFuel {

}
