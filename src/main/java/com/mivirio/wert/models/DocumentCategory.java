package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "document_categories")
public class DocumentCategory extends BaseObjectSynchronize {
}
