/*
 * An ORMLite row in table permission_inspection_activities_sop_epis that links a sop epi id to a
 * permission inspection activity id, with an optional photo string. Nine int constants give the
 * fixed codes 1 to 9.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "permission_inspection_activities_sop_epis")
public class PermissionInspectionActivitiesSopEpi extends BaseObjectSynchronize {

    /**
     * Compile-time constants are copied into the classes that use them, so changing a number takes
     * effect only after those classes are recompiled.
     */
    public static final int SAFETY_BELT = 1;
    public static final int SAFETY_BOOTS = 2;
    public static final int EAR_PROTECTOR = 3;
    public static final int FACE_PROTECTOR = 4;
    public static final int HELMET = 5;
    public static final int GAS_MASK = 6;
    public static final int UNIFORM = 7;
    public static final int GOGGLES = 8;
    public static final int GLOVES = 9;

    /**
     * Boxed, so a NULL column reads back as null instead of 0.
     */
    @DatabaseField(columnName = "sop_epi_id")
    protected Integer sopEpiId;

    @DatabaseField(columnName = "permission_inspection_activity_id")
    protected Integer permissionInspectionActivityId;

    /**
     * Photo is stored as a plain string column and is never checked here.
     */
    @DatabaseField(columnName = "photo")
    protected String photo;

    /**
     * ORMLite builds objects from query rows through a no-argument constructor, so this
     * constructor has to stay.
     */
    public PermissionInspectionActivitiesSopEpi() {
        super();
    }

    public Integer getSopEpiId() {
        return sopEpiId;
    }

    public void setSopEpiId(Integer sopEpiId) {
        this.sopEpiId = sopEpiId;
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
