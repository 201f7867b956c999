/*
 * Supplies the columns shared by ORMLite models. These are a locally generated id_mobile key, a
 * unique nullable server id, string timestamps plus a long updated_at_timestamp, a deleted_at
 * marker and a need_sync flag. Plain getters and setters expose them, while getMobileUuid returns
 * a value read from the stored ApplicationConfiguration row.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.models.configs.ApplicationConfiguration;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

public class BaseObject {
    /**
     * generatedId lets the database assign the key on insert, and allowGeneratedIdInsert lets a
     * caller insert with idMobile already set instead.
     */
    @Expose
    @DatabaseField(generatedId = true, columnName = "id_mobile", allowGeneratedIdInsert = true)
    protected Integer idMobile;

    /**
     * Unique, so inserting a second row with the same non-null id fails.
     */
    @DatabaseField(canBeNull=true, columnName = "id", unique=true)
    protected Integer id;

    @DatabaseField(canBeNull=true, columnName = "created_at")
    protected String createdAt;

    @DatabaseField(canBeNull=true, columnName = "updated_at")
    protected String updatedAt;

    @DatabaseField(canBeNull=true, columnName = "updated_at_timestamp")
    protected long updatedAtTimeStamp;

    @DatabaseField(canBeNull=true, columnName = "deleted_at")
    protected String deletedAt;

    /**
     * Non-null with a default of false, and primitive, so new objects start as not needing sync.
     */
    @DatabaseField(canBeNull=false, defaultValue = "false", columnName = "need_sync")
    protected boolean needSync;

    @Expose
    protected String mobileUuid;

    public Integer getIdMobile() {
        return idMobile;
    }

    public void setIdMobile(Integer idMobile) {
        this.idMobile = idMobile;
    }

    public Integer getId() {
        return id;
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

    public long getUpdatedAtTimeStamp() {
        return updatedAtTimeStamp;
    }

    public void setUpdatedAtTimeStamp(long updatedAtTimeStamp) {
        this.updatedAtTimeStamp = updatedAtTimeStamp;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public boolean getNeedSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    /**
     * Builds a new DatabaseHelper on every call and reads configuration row 1. If that throws, the
     * error is shown and "" is returned. If the row is
     * missing, "" is returned.
     */
    public String getMobileUuid() {
        // This object is replaced by the query result or set to null in the catch, so it is never
        // returned.
        ApplicationConfiguration conf = new ApplicationConfiguration();

        DatabaseHelper helper = null;
        try {
            helper = new DatabaseHelper(MivirioApplication.getContext());
            Dao<ApplicationConfiguration, Integer> confDao = helper.getApplicationConfigurationDao();
            conf = confDao.queryForId(1);
        } catch (Exception e) {
            // Null here sends the failure case to the "" return below.
            conf = null;
            Utils.errorShows(e);
        } finally {
            // helper stays null if its constructor threw, so only an opened helper is closed.
            if (helper != null) {
                helper.close();
            }
        }

        if (conf != null) {
            // Returns whatever the row holds, which may itself be null.
            return conf.getMobileUuid();
        }

        return "";
    }
}
