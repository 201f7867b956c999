package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tag_notes")
public class TagNote extends BaseObjectSynchronize {
    @DatabaseField(columnName = "description")
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
