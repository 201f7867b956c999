/*
 * Maps one predictive tread measurement to an ORMLite table: each annotated field becomes a NOT
 * NULL column, while value, measures and tire live in memory only. convertToMeasure projects the
 * row onto a Measure holding just its index, description and value, so rows can be turned into
 * Measure objects; the remaining accessors only read and write fields.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;

import java.util.List;

public class TirePredictiveMeasurement extends BaseObjectSynchronize {

    /**
     * canBeNull = false on every column makes ORMLite declare them NOT NULL, so each one, pressure
     * included, must be set before a row is stored.
     */
    @DatabaseField(columnName = "groove_number", canBeNull = false)
    private Integer grooveNumber;

    @DatabaseField(columnName = "groove_pattern", canBeNull = false)
    private Integer groovePattern;

    @DatabaseField(columnName = "measure_index", canBeNull = false)
    private Integer measureIndex;

    @DatabaseField(columnName = "index_description", canBeNull = false)
    private String indexDescription;

    @DatabaseField(columnName = "entry_date", canBeNull = false)
    private String entryDate;

    @DatabaseField(columnName = "measure_value", canBeNull = false)
    private Float measureValue;

    @DatabaseField(columnName = "utilization", canBeNull = false)
    private Float utilization;

    /**
     * Limits are Integer while measureValue is a Float; nothing here compares a measure against
     * them.
     */
    @DatabaseField(columnName = "minimum_groove_limit", canBeNull = false)
    private Integer minimumGrooveLimit;

    @DatabaseField(columnName = "maximum_groove_limit", canBeNull = false)
    private Integer maximumGrooveLimit;

    @DatabaseField(columnName = "tire_id", canBeNull = false)
    private Integer tireId;

    @DatabaseField(columnName = "user_id", canBeNull = false)
    private Integer userId;

    @DatabaseField(columnName = "pressure", canBeNull = false)
    private Float pressure;

    private String value;

    /**
     * Holds Measure objects supplied by callers; convertToMeasure neither adds to nor reads from
     * this list.
     */
    private List<Measure> measures;

    /**
     * The related Tire object, kept apart from tireId; the setters don't keep the two in step.
     */
    private Tire tire;

    /**
     * Builds a fresh Measure on each call from three getters; groove data, limits, date,
     * utilization, pressure and tire are not carried over, and a null index, description or value
     * passes through unchanged.
     */
    public Measure convertToMeasure(){
        Measure measure = new Measure();
        measure.setIndexDescription(getIndexDescription());
        measure.setMeasureIndex(getMeasureIndex());
        measure.setMeasureValue(getMeasureValue());
        return measure;
    }
    public Integer getTireId() {
        return tireId;
    }

    public void setTireId(Integer tireId) {
        this.tireId = tireId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getMinimumGrooveLimit() {
        return minimumGrooveLimit;
    }

    public void setMinimumGrooveLimit(Integer minimumGrooveLimit) {
        this.minimumGrooveLimit = minimumGrooveLimit;
    }

    public Integer getMaximumGrooveLimit() {
        return maximumGrooveLimit;
    }

    public void setMaximumGrooveLimit(Integer maximumGrooveLimit) {
        this.maximumGrooveLimit = maximumGrooveLimit;
    }

    public Integer getGrooveNumber() {
        return grooveNumber;
    }

    public void setGrooveNumber(Integer grooveNumber) {
        this.grooveNumber = grooveNumber;
    }

    public Integer getGroovePattern() {
        return groovePattern;
    }

    public void setGroovePattern(Integer groovePattern) {
        this.groovePattern = groovePattern;
    }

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

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public Float getMeasureValue() {
        return measureValue;
    }

    public void setMeasureValue(Float measureValue) {
        this.measureValue = measureValue;
    }

    public Float getUtilization() {
        return utilization;
    }

    public void setUtilization(Float utilization) {
        this.utilization = utilization;
    }

    public Tire getTire() {
        return tire;
    }

    public void setTire(Tire tire) {
        this.tire = tire;
    }

    public List<Measure> getMeasures() {
        return measures;
    }

    public void setMeasures(List<Measure> measures) {
        this.measures = measures;
    }

    public Float getPressure() {
        return pressure;
    }

    public void setPressure(Float pressure) {
        this.pressure = pressure;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
