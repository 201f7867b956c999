/*
 * Maps rows of the settings_copy table with the same column names, types and not-null rules as
 * Setting, but without the setting codes. Because the layouts match, each field here corresponds
 * to the same column in Setting, so values can be carried from one class to the other field by
 * field. Any change to a column in one class has to be repeated in the other to keep them aligned.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "settings_copy")
public class SettingCopy extends BaseObjectSynchronize {

    @DatabaseField(columnName = "company_id")
    protected Integer companyId;
    @DatabaseField(columnName = "area_id")
    protected Integer areaId;
    @DatabaseField(canBeNull = false, columnName = "setting_key_id")
    private String settingKeyId;
    @DatabaseField(canBeNull = false, columnName = "setting_value")
    private String settingValue;
    @DatabaseField(canBeNull = false, columnName = "setting_grouping")
    private String settingGrouping;

    /**
     * ORMLite needs this no-argument constructor to create objects when it reads rows from
     * settings_copy.
     */
    public SettingCopy() {
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public String getSettingKeyId() {
        return settingKeyId;
    }

    public void setSettingKeyId(String settingKeyId) {
        this.settingKeyId = settingKeyId;
    }

    public String getSettingValue() {
        return settingValue;
    }

    public void setSettingValue(String settingValue) {
        this.settingValue = settingValue;
    }

    public String getSettingGrouping() {
        return settingGrouping;
    }

    public void setSettingGrouping(String settingGrouping) {
        this.settingGrouping = settingGrouping;
    }

    @Override
    public String toString() {
        // Uses the same key-hyphen-value format as Setting, so a copy prints exactly like its
        // source row when key and value match.
        return settingKeyId + "-" + settingValue;
    }
}
