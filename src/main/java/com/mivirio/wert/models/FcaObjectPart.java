package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "fca_object_parts")
public class FcaObjectPart extends BaseObjectSynchronize {
}
