/*
 * Maintenance subject row in maint_subjects with a required description and color, an owning
 * company, an optional parent subject of the same type, and flags for component blocking, children
 * and active state. toString builds the display label from the abbreviation and the description.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_subjects")
public class MaintSubject extends BaseObjectSynchronize {
	
	@DatabaseField(columnName = "description", canBeNull = false)
	protected String description;
	
	@DatabaseField(columnName = "color", canBeNull = false)
	protected String color;
	
	@DatabaseField(columnName = "company_id", foreign = true, foreignAutoRefresh = true)
	protected Company company;
	
	/**
	 * Self-reference to a parent subject. With foreignAutoRefresh each loaded parent is refreshed
	 * in turn, and ORMLite stops that chain at its maxForeignAutoRefreshLevel, which is 2 by
	 * default, so deeper ancestors may hold only their id.
	 */
	@DatabaseField(columnName = "maint_subject_id", foreign = true, foreignAutoRefresh = true)
	protected MaintSubject maintSubject;

	@DatabaseField(columnName = "abbreviation")
	protected String abbreviation;

	@DatabaseField(columnName = "asset_group_id")
	private Integer assetGroupId;
	
	@DatabaseField(columnName = "block_component")
	private boolean blockComponent;

	/**
	 * Stored as a column rather than computed from child rows, so it reflects whatever value was
	 * last saved.
	 */
	@DatabaseField(columnName = "has_maint_subject_children")
	private boolean hasMaintSubjectChildren;

	@DatabaseField(columnName = "is_active")
	private boolean isActive;
	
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
	
	public Company getCompany() {
		return company;
	}

	public void setCompany(Company company) {
		this.company = company;
	}

	public MaintSubject getMaintSubject() {
		return maintSubject;
	}

	public void setMaintSubject(MaintSubject maintSubject) {
		this.maintSubject = maintSubject;
	}
	
	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}
	

	public boolean isBlockComponent() {
		return blockComponent;
	}

	public void setBlockComponent(boolean blockComponent) {
		this.blockComponent = blockComponent;
	}

	public Integer getAssetGroupId() {
		return assetGroupId;
	}

	public void setAssetGroupId(Integer assetGroupId) {
		this.assetGroupId = assetGroupId;
	}

	public boolean isHasMaintSubjectChildren() {
		return hasMaintSubjectChildren;
	}

	public void setHasMaintSubjectChildren(boolean hasMaintSubjectChildren) {
		this.hasMaintSubjectChildren = hasMaintSubjectChildren;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean active) {
		this.isActive = active;
	}

	/**
	 * With abbreviation "EL" and description "Electrical" this returns "EL-Electrical"; a null or
	 * empty abbreviation gives only the description, which may itself be null.
	 */
	@Override
	public String toString() {
		if(abbreviation != null && !abbreviation.isEmpty()) {
			return abbreviation + "-" + description;
		}
		return description;
	}
	
}
