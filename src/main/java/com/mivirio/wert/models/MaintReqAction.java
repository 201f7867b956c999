package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_req_actions")
public class MaintReqAction extends BaseObjectSynchronize {
}
