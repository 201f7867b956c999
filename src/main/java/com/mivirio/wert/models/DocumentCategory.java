package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "document_categories")
public class DocumentCategory extends BaseObjectSynchronize {
    @DatabaseField(columnName = "description")
    protected String description;

    @DatabaseField(columnName = "document_category_id")
    protected Integer documentCategoryId;

    @Override
    public String toString() {
        return description;
    }
}
