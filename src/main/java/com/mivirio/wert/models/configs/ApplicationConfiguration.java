/*
 * Maps one row of the ORMLite table application_configuration, which has a generated integer id
 * and a mobile UUID column, each exposed through a plain getter and setter.
 */
package com.mivirio.wert.models.configs;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "application_configuration")
public class ApplicationConfiguration {
    /**
     * Because allowGeneratedIdInsert is set, ORMLite inserts an id set before the insert as given,
     * and generates one only when none is set.
     */
    @DatabaseField(columnName = "id", generatedId = true, allowGeneratedIdInsert = true)
    private Integer id;

    @DatabaseField(columnName = "mobile_uuid")
    protected String mobileUuid;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMobileUuid() {
        return mobileUuid;
    }

    public void setMobileUuid(String mobileUuid) {
        this.mobileUuid = mobileUuid;
    }
}
