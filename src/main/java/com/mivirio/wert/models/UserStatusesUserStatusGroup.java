/*
 * Maps one row of the user_statuses_user_status_groups table through ORMLite, linking a user
 * status to a user status group by integer ids and adding its own flags, code and description. The
 * annotated fields are the stored columns. The UserStatusGroup, UserStatus and TargetUserStatus
 * references have no annotation, so ORMLite leaves them out and callers must fill them through the
 * setters. toString builds the row's label from whichever code and description pair is complete.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "user_statuses_user_status_groups")
public class UserStatusesUserStatusGroup extends BaseObjectSynchronize {

    @DatabaseField(columnName = "user_status_group_id")
    private Integer userStatusGroupId;

    @DatabaseField(columnName = "user_status_id")
    private Integer userStatusId;

    @DatabaseField(columnName = "is_primary")
    private boolean isPrimary;

    @DatabaseField(columnName = "is_selected")
    private boolean isSelected;

    @DatabaseField(columnName = "code")
    private String code;

    @DatabaseField(columnName = "description")
    private String description;

    @DatabaseField(columnName = "target_user_status_id")
    private Integer targetUserStatusId;

    @DatabaseField(columnName = "is_checked")
    private boolean isChecked;

    /**
     * Held only in memory, and its setter does not touch userStatusGroupId, so the object and the
     * id column can disagree if only one is updated.
     */
    private UserStatusGroup userStatusGroup;

    private UserStatus userStatus;

    /**
     * A list kept apart from the single targetUserStatusId column; it is not persisted and stays
     * null until setTargetUserStatus is called.
     */
    private List<TargetUserStatus> targetUserStatus;

    public Integer getUserStatusGroupId() {
        return userStatusGroupId;
    }

    public void setUserStatusGroupId(Integer userStatusGroupId) {
        this.userStatusGroupId = userStatusGroupId;
    }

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

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public UserStatusGroup getUserStatusGroup() {
        return userStatusGroup;
    }

    public void setUserStatusGroup(UserStatusGroup userStatusGroup) {
        this.userStatusGroup = userStatusGroup;
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getTargetUserStatusId() {
        return targetUserStatusId;
    }

    public void setTargetUserStatusId(Integer targetUserStatusId) {
        this.targetUserStatusId = targetUserStatusId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public List<TargetUserStatus> getTargetUserStatus() {
        return targetUserStatus;
    }

    public void setTargetUserStatus(List<TargetUserStatus> targetUserStatus) {
        this.targetUserStatus = targetUserStatus;
    }

    @Override
    public String toString() {
        // The row's own code and description come first, and both must be non-null; for example,
        // code "A1" with description "Open" gives "A1-Open".
        if (getCode() != null && getDescription() != null) {
            return code + "-" + description;
        } else if (getUserStatus() != null && getUserStatus().getCode() != null && getUserStatus().getDescription() != null) {
            return getUserStatus().getCode() + "-" + getUserStatus().getDescription();
        }

        // Returns empty text, never null, when neither pair is complete.
        return "";
    }

}
