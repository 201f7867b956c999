/*
 * Holds one measurement: an index number, its description and a float value. All three columns are
 * NOT NULL, so each must be set before an insert. The class has no @DatabaseTable and no base
 * class, so these annotations only take effect where an ORMLite DAO is built for it.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;

public class Measure {
    @DatabaseField(columnName = "measure_index", canBeNull = false)
    private Integer measureIndex;
    @DatabaseField(columnName = "index_description", canBeNull = false)
    private String indexDescription;
    @DatabaseField(columnName = "measure_value", canBeNull = false)
    private Float measureValue;

    public Integer getMeasureIndex() {
        return measureIndex;
    }

    public void setMeasureIndex(Integer measureIndex) {
        this.measureIndex = measureIndex;
    }

    public String getIndexDescription() {
        return indexDescription;
    }

    public void setIndexDescription(String indexDescription) {
        this.indexDescription = indexDescription;
    }

    public Float getMeasureValue() {
        return measureValue;
    }

    public void setMeasureValue(Float measureValue) {
        this.measureValue = measureValue;
    }
}
