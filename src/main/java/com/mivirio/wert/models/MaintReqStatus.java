/*
 * Lookup row for maintenance request statuses, stored in maint_req_statuses with a required
 * description, plus numeric status codes.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_req_statuses")
public class MaintReqStatus extends BaseObjectSynchronize {
	@DatabaseField(columnName = "description", canBeNull = false)
	protected String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	@Override
	public String toString() {
		return description; 
	}

	/**
	 * Ten status codes, from DRAFT = 1 through CLOSED = 10, held in static fields shared by every
	 * instance.
	 */
	public static int DRAFT = 1;
	public static int NEW = 2;
	public static int IN_ANALYSIS = 3;
	public static int IN_EXECUTION = 4;
	public static int IN_APPROVAL = 5;
	public static int EXECUTED = 6;
	public static int CANCELED = 7;
	public static int ON_HOLD = 8; 
	public static int DISAPPROVED = 9;
	public static int CLOSED = 10;
}
