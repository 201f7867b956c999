package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "link_work_centers")
public class LinkWorkCenter extends BaseObjectSynchronize {
    @DatabaseField(columnName = "work_center_id")
    protected Integer workCenterId;

    @DatabaseField(columnName = "relation_id")
    protected Integer relationId;

    @DatabaseField(columnName = "relation_type")
    protected String relationType;
}
