package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "documents_users_shares")
public class DocumentsUsersShare extends BaseObjectSynchronize {
    @DatabaseField(columnName = "document_id")
    protected Integer documentId;

    @DatabaseField(columnName = "user_id")
    protected Integer userId;
}
