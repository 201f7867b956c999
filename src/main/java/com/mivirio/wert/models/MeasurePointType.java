/*
 * Type of measuring point in measure_point_types, with a description, a unit and a counter method
 * that is loaded through foreignAutoRefresh. The four final constants give fixed type codes, from
 * ODOMETER = 1 to MANUFACTURED = 4.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "measure_point_types")
public class MeasurePointType extends BaseObjectSynchronize {
	@DatabaseField(columnName = "counter_method_id", foreign = true, foreignAutoRefresh = true)
    protected CounterMethod counterMethod;
	
	@DatabaseField(columnName = "description")
	protected String description;
	
	/**
	 * Unit label; every column in this class may be null.
	 */
	@DatabaseField(columnName = "unity")
	protected String unity;
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public CounterMethod getCounterMethod() {
		return counterMethod;
	}

	public void setCounterMethod(CounterMethod counterMethod) {
		this.counterMethod = counterMethod;
	}

	public String getUnity() {
		return unity;
	}

	public void setUnity(String unity) {
		this.unity = unity;
	}

	/**
	 * Unlike the status codes in sibling classes, these are final and cannot be reassigned.
	 */
	public static final int ODOMETER = 1;
	public static final int HOUR_METER_SEQUENTIAL = 2;
	public static final int HOUR_METER_INCREMENTAL = 3;
	public static final int MANUFACTURED = 4;
}
