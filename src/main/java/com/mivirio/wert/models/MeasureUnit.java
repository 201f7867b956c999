package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "measure_units")
public class MeasureUnit extends BaseObjectSynchronize {
    @DatabaseField(columnName = "description")
    protected String description;

    @DatabaseField(columnName = "abbreviation")
    protected String abbreviation;

    @DatabaseField(columnName = "is_fuel")
    protected boolean isFuel;

    public String getAbbreviation() {
        return abbreviation;
    }

    @Override
    public String toString() {
        return description;
    }
}
