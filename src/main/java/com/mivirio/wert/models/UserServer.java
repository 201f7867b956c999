package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_server")
public class UserServer extends BaseObjectSynchronize {
    @DatabaseField(columnName = "full_name")
    protected String fullName;

    @DatabaseField(columnName = "email")
    protected String email;

    @DatabaseField(columnName = "area_id")
    protected Integer areaId;

    @Override
    public String toString() {
        return fullName;
    }
}
