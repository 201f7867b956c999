/*
 * A list row that wraps a payload of any type together with an integer code saying which kind of
 * record it holds. The codes 1 to 15 are exposed as static fields. getType always reports
 * TYPE_EVENT, whatever the code is.
 */
package com.mivirio.wert.views.recyclers.expandable;

public class EventItem<T> extends ListItem{

	private T event;
	/**
	 * Defaults to 0, which matches none of the codes below.
	 */
	private int typeClass;
	/**
	 * These codes are not final, so any class can reassign them at run time.
	 */
	public static int MAINT_ORDER = 1;
	public static int MAINT_REQ = 2;
	public static int ASSET = 3;
	public static int CHECKLIST = 4;
	public static int HISTORIC_MAINT_ORDER = 5;
	public static int MAINT_ORDER_ACTIVITY = 6;
	public static int SIMPLE_CHECKLIST = 7;
	public static int GENERAL_REQ = 8;
	public static int EMPLOYEE_PROTECTION_MATERIAL = 9;
	public static int EMPLOYEE_UNIFORM = 10;
	public static int SUPPLIER = 11;
	public static int OEE_APPOINTMENTS_DAILY_RD = 12;
	public static int NECESSARY_MATERIAL = 13;
	public static int MATERIAL_RESERVATION  = 14;
	public static int MAINT_REQ_FOR_APPROVAL = 15;


	public EventItem()
	{
		super();
	}

	public T getEvent() {
		return event;
	}

	public void setEvent(T event) {
		this.event = event;
	}

	public int getTypeClass() {
		return typeClass;
	}

	public void setTypeClass(int typeClass) {
		this.typeClass = typeClass;
	}

	public static int getSUPPLIER() {
		return SUPPLIER;
	}

	@Override
	public int getType() {
		return TYPE_EVENT;
	}
}
