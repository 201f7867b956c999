/*
 * Maps a maintenance order status to the maint_order_statuses table through ORMLite, extending
 * BaseObjectSynchronize rather than BaseObject like the other maintenance order models here. The
 * integer constants name status codes 1 to 8. toString returns the description, so a status shown
 * as text displays that description, or null when it has not been set.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_statuses")
public class MaintOrderStatus extends BaseObjectSynchronize {

	public static final int OPENED = 1;
	public static final int APPOINTMENT_ENDED = 2;
	public static final int CLOSED = 3;
	public static final int CANCELED = 4;
	public static final int ON_HOLD = 5;
	public static final int ON_APPROVAL = 6;
	public static final int SCHEDULED = 7;
	public static final int DISAPPROVED = 8;

	@DatabaseField(canBeNull = false, columnName = "description")
	private String description;

	@DatabaseField(columnName = "maint_order_status_id")
	protected Integer maintOrderStatusId;

	/**
	 * Primitive boolean, so a status built in memory is inactive until setActive(true) is called.
	 */
	@DatabaseField(columnName = "is_active")
	private boolean isActive;

	@DatabaseField(columnName = "company_id")
	protected Integer companyId;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getMaintOrderStatusId() {
		return maintOrderStatusId;
	}

	public void setMaintOrderStatusId(Integer maintOrderStatusId) {
		this.maintOrderStatusId = maintOrderStatusId;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean active) {
		isActive = active;
	}


	@Override
	public String toString(){
		return description;
	}
}
