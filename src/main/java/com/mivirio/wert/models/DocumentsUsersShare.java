package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "documents_users_shares")
public class DocumentsUsersShare extends BaseObjectSynchronize {
}
