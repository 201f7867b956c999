/*
 * Maps one row of the document_category_permissions table, pairing a document category with a user
 * group. The class extends nothing, so it declares its own id and its update and deletion stamps.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "document_category_permissions")
public class DocumentCategoryPermission {

    /**
     * With allowGeneratedIdInsert, ORMLite inserts a nonzero id as given and lets the database
     * generate one when id is left at 0.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "id")
    private int id;

    /**
     * The column stores the category's id. foreignAutoRefresh makes ORMLite load the full category
     * each time this row is read, which costs an extra query per row; userGroup below works the
     * same way.
     */
    @DatabaseField(columnName = "document_category_id", foreign = true, foreignAutoRefresh = true)
    protected DocumentCategory documentCategory;

    @DatabaseField(columnName = "user_group_id", foreign = true, foreignAutoRefresh = true)
    protected UserGroup userGroup;

    @DatabaseField(columnName = "updated_at")
    private String updatedAt;

    /**
     * The long timestamp is kept beside the string form, and nothing here keeps the two in step.
     */
    @DatabaseField(columnName = "updated_at_timestamp")
    private long updatedAtTimeStamp;

    @DatabaseField(columnName = "deleted_at")
    private String deletedAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public DocumentCategory getDocumentCategory() {
        return documentCategory;
    }

    public void setDocumentCategory(DocumentCategory documentCategory) {
        this.documentCategory = documentCategory;
    }

    public UserGroup getUserGroup() {
        return userGroup;
    }

    public void setUserGroup(UserGroup userGroup) {
        this.userGroup = userGroup;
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
}
