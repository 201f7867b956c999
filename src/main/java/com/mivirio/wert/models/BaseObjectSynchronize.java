package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;

/**
 * Base of the models that come from the server only. The server id is the key, so a synchronized
 * row is created or updated in place by id.
 */
public class BaseObjectSynchronize {
    @DatabaseField(id = true, columnName = "id")
    protected Integer id;

    @DatabaseField(canBeNull = true, columnName = "created_at")
    protected String createdAt;

    @DatabaseField(canBeNull = true, columnName = "updated_at")
    protected String updatedAt;

    @DatabaseField(canBeNull = true, columnName = "deleted_at")
    protected String deletedAt;

    /** 0 for a record the server has not numbered yet, as the callers compare it. */
    public Integer getId() {
        return id == null ? 0 : id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    /** When the row was last refreshed on this device (not a server column). */
    @DatabaseField(canBeNull = true, columnName = "updated_at_timestamp")
    protected long updatedAtTimeStamp;

    public long getUpdatedAtTimeStamp() {
        return updatedAtTimeStamp;
    }

    public void setUpdatedAtTimeStamp(long updatedAtTimeStamp) {
        this.updatedAtTimeStamp = updatedAtTimeStamp;
    }
}
