package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_req_actions")
public class MaintReqAction extends BaseObjectSynchronize {
    public static final int MESSAGE = 1;
    public static final int SEND_ANALISYS = 2;
    public static final int SEND_CANCELED = 3;
    public static final int SEND_CLOSED = 4;
    public static final int SEND_DRAFT = 5;
    public static final int APPROVAL = 6;
    public static final int CANCELED = 7;

    @DatabaseField(columnName = "description")
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
