package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_groups")
public class UserGroup extends BaseObjectSynchronize {
    public static final int ADMIN = 1;
    public static final int USER = 2;

    @DatabaseField(columnName = "description")
    protected String description;

    @DatabaseField(columnName = "role_id")
    protected Integer roleId;

    public Integer getRoleId() {
        return roleId;
    }
}
