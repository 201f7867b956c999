package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "materials")
public class Material extends BaseObjectSynchronize {
    @DatabaseField(columnName = "code")
    protected String code;

    @DatabaseField(columnName = "description")
    protected String description;

    @DatabaseField(columnName = "complement")
    protected String complement;

    @DatabaseField(columnName = "barcode")
    protected String barcode;

    @DatabaseField(columnName = "is_active")
    protected boolean isActive;

    @DatabaseField(columnName = "is_automatic_resupply")
    protected boolean isAutomaticResupply;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return code + "-" + description;
    }
}
