package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "suppliers")
public class Supplier extends BaseObjectSynchronize {
    @DatabaseField(columnName = "name")
    protected String name;

    @DatabaseField(columnName = "supplier_code")
    protected String supplierCode;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
