package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "area_users")
public class AreaUser extends BaseObject {
    @DatabaseField(columnName = "user_id", foreign = true, foreignAutoRefresh = true)
    protected User user;

    @DatabaseField(columnName = "area_id", foreign = true, foreignAutoRefresh = true)
    protected Area area;

    public void setUser(User user) {
        this.user = user;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }
}
