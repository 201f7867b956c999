package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "documents_models_maint_reqs")
public class DocumentModel extends BaseObject {
}
