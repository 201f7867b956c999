package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_statuses")
public class UserStatus extends BaseObjectSynchronize {
    @DatabaseField(columnName = "code")
    protected String code;

    @DatabaseField(columnName = "description")
    protected String description;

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
