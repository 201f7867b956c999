/*
 * Describes one type of maintenance service as a row in maint_service_types, with a description, a
 * display color, flags, and links to an area and to a user status group. haveMaintNatureService
 * and userStatusGroup have no @DatabaseField, so they are only in memory and stay false or null
 * after a load until set. Four fixed type codes close the class, and getMaintServicesStatic
 * returns them as a list.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "maint_service_types")
public class MaintServiceType extends BaseObjectSynchronize {

	@DatabaseField(columnName = "description", canBeNull = false)
	private String description;
	
	@DatabaseField(columnName = "color", canBeNull = false)
	private String color;

	/**
	 * The primitive boolean always carries a value, false unless set, so the NOT NULL rule cannot
	 * fail from Java; the default only shapes the column definition.
	 */
	@DatabaseField(columnName = "is_sistematic", canBeNull = false, defaultValue = "false")
	private boolean isSistematic;

	@DatabaseField(columnName = "area_id", foreign = true, foreignAutoRefresh = true)
	private Area area;

	/**
	 * A plain integer column with no foreign link, so reading a type does not load any related row
	 * through it.
	 */
	@DatabaseField(columnName = "maint_service_type_id")
	private Integer maintServiceTypeId;

	@DatabaseField(columnName = "is_nature_required", defaultValue = "false")
	protected boolean isNatureRequired;

	// Não persistido no banco
	protected boolean haveMaintNatureService;

	@DatabaseField(columnName = "user_status_group_id")
	private Integer userStatusGroupId;
	
	@DatabaseField(columnName = "is_active", defaultValue = "true")
	private boolean isActive;
	
	/**
	 * Not persisted, and not updated by setUserStatusGroupId, so it can differ from the stored id.
	 */
	private UserStatusGroup userStatusGroup;
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
	
	public boolean isSistematic() {
		return isSistematic;
	}

	public void setSistematic(boolean isSistematic) {
		this.isSistematic = isSistematic;
	}
	
	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
	}
	
	public Integer getMaintServiceTypeId() {
		return maintServiceTypeId;
	}

	public void setMaintServiceTypeId(Integer maintServiceTypeId) {
		this.maintServiceTypeId = maintServiceTypeId;
	}
	
	public boolean isNatureRequired() {
		return isNatureRequired;
	}

	public boolean isHaveMaintNatureService() {
		return haveMaintNatureService;
	}

	public void setHaveMaintNatureService(boolean haveMaintNatureService) {
		this.haveMaintNatureService = haveMaintNatureService;
	}

	public void setNatureRequired(boolean isNatureRequired) {
		this.isNatureRequired = isNatureRequired;
	}
	
	/**
	 * Builds a new list on every call in the order CORRECTIVE, PREVENTIVE, INSPECTION_ROUTE,
	 * LUBRICATION_ROUTE, which with the values below gives [4, 1, 2, 3]; changing the returned
	 * list does not affect later calls.
	 */
	public static List<Integer> getMaintServicesStatic() {
		List<Integer> maintServicesStatic = new ArrayList<>();
		
		maintServicesStatic.add(CORRECTIVE);
		maintServicesStatic.add(PREVENTIVE);
		maintServicesStatic.add(INSPECTION_ROUTE);
		maintServicesStatic.add(LUBRICATION_ROUTE);

		return maintServicesStatic;
	}

	public Integer getUserStatusGroupId() {
		return userStatusGroupId;
	}

	public void setUserStatusGroupId(Integer userStatusGroupId) {
		this.userStatusGroupId = userStatusGroupId;
	}

	public UserStatusGroup getUserStatusGroup() {
		return userStatusGroup;
	}

	public void setUserStatusGroup(UserStatusGroup userStatusGroup) {
		this.userStatusGroup = userStatusGroup;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean active) {
		this.isActive = active;
	}

	@Override
	public String toString() {
		return description;
	}

	/**
	 * Service type codes; the list above follows its own fixed order, not the order of these
	 * values.
	 */
	public static int PREVENTIVE = 1;
	public static int INSPECTION_ROUTE = 2;
	public static int LUBRICATION_ROUTE = 3;
	public static int CORRECTIVE = 4;
}
