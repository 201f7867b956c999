/*
 * ORMLite row of table activity_grouper holding a description, a reason id, a grouper number, a
 * done marker and a need_sync flag, each read and written through plain accessors.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "activity_grouper")
public class ActivityGrouper  extends BaseObjectSynchronize {
    @DatabaseField(columnName = "description")
    private String description;
    @DatabaseField(columnName = "reason_id")
    private Integer reasonId;
    /**
     * canBeNull false makes ORMLite create the column NOT NULL, so activityGrouper and isDone must
     * be set before a row is saved.
     */
    @DatabaseField(columnName = "activity_grouper", canBeNull = false)
    protected Integer activityGrouper;
    @DatabaseField(columnName = "is_done", canBeNull = false)
    protected Integer isDone;
    /**
     * The column defaults to false, and a new object also starts false because the field is a Java
     * boolean.
     */
    @DatabaseField(columnName = "need_sync", canBeNull = false, defaultValue = "false")
    protected boolean needSync;

    public Integer getIsDone() { return isDone; }

    public void setIsDone(Integer isDone) { this.isDone = isDone; }

    public Integer getActivityGrouper() { return activityGrouper; }

    public void setActivityGrouper(Integer activityGrouper) { this.activityGrouper = activityGrouper; }

    public Integer getReasonId() {
        return reasonId;
    }

    public void setReasonId(Integer reasonId) {
        this.reasonId = reasonId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isNeedSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }
}
