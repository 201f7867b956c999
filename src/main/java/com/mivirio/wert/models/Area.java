package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "areas")
public class Area extends BaseObjectSynchronize {
    @DatabaseField(columnName = "code")
    protected String code;

    @DatabaseField(columnName = "description")
    protected String description;

    @DatabaseField(columnName = "company_id")
    protected Integer companyId;

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return code + "-" + description;
    }
}
