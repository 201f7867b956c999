package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "link_work_centers")
public class LinkWorkCenter extends BaseObjectSynchronize {
}
