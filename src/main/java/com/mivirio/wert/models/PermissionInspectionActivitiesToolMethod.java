/*
 * An ORMLite row in table permission_inspection_activities_tool_methods that links a tool method
 * id to a permission inspection activity id, with an optional photo string. Five int constants
 * give the codes 1 to 5.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "permission_inspection_activities_tool_methods")
public class PermissionInspectionActivitiesToolMethod extends BaseObjectSynchronize {

    /**
     * Compile-time constants are inlined into their users, so renumbering one needs every user
     * recompiled.
     */
    public static final int HEARING_INSPECTION = 1;
    public static final int VISUAL_INSPECTION = 2;
    public static final int MANUAL_INSPECTION = 3;
    public static final int CLEANING = 4;
    public static final int LUBRICATION = 5;

    /**
     * Boxed, so a NULL column reads back as null.
     */
    @DatabaseField(columnName = "tool_method_id")
    protected Integer toolMethodId;

    @DatabaseField(columnName = "permission_inspection_activity_id")
    protected Integer permissionInspectionActivityId;

    @DatabaseField(columnName = "photo")
    protected String photo;

    /**
     * ORMLite needs a no-argument constructor to create instances when it reads query results.
     */
    public PermissionInspectionActivitiesToolMethod() {
        super();
    }

    public Integer getToolMethodId() {
        return toolMethodId;
    }

    public void setToolMethodId(Integer toolMethodId) {
        this.toolMethodId = toolMethodId;
    }

    public Integer getPermissionInspectionActivityId() {
        return permissionInspectionActivityId;
    }

    public void setPermissionInspectionActivityId(Integer permissionInspectionActivityId) {
        this.permissionInspectionActivityId = permissionInspectionActivityId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
