/*
 * Maps a row of target_user_statuses that ties a user status id to a target named by an id plus a
 * type string, together with a primary flag. Only the four annotated fields are stored; the
 * UserStatus object is carried alongside in memory.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "target_user_statuses")
public class TargetUserStatus extends BaseObject {

    @DatabaseField(columnName = "target_id")
    private Integer targetId;

    @DatabaseField(columnName = "target_type")
    private String targetType;

    @DatabaseField(columnName = "user_status_id")
    private Integer userStatusId;

    @DatabaseField(columnName = "is_primary")
    private boolean isPrimary;

    /**
     * Not annotated, so ORMLite neither saves nor loads it; setting it leaves userStatusId
     * unchanged, and the two can disagree unless the caller keeps them in step.
     */
    private UserStatus userStatus;

    public Integer getUserStatusId() {
        return userStatusId;
    }

    public void setUserStatusId(Integer userStatusId) {
        this.userStatusId = userStatusId;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public void setPrimary(boolean primary) {
        isPrimary = primary;
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    public Integer getTargetId() {
        return targetId;
    }

    public void setTargetId(Integer targetId) {
        this.targetId = targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }
}
