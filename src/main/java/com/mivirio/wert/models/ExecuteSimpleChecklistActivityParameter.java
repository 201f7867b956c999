/*
 * Maps one measured parameter of an executed checklist activity to the
 * execute_simple_checklist_activity_parameters table through ORMLite. Each row points to its
 * activity by executeSimpleChecklistActivityId, names the parameter and its measure unit, and
 * keeps nullable min, max, average and recorded values as Float objects. Apart from the accessors,
 * only toString does any work, joining the parameter name and its value for display.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "execute_simple_checklist_activity_parameters")
public class ExecuteSimpleChecklistActivityParameter extends BaseObjectSynchronize {

    /**
     * This is the id of the owning executed activity; nothing in this class checks that such a row
     * exists.
     */
    @DatabaseField(columnName = "execute_simple_checklist_activity_id")
    private Integer executeSimpleChecklistActivityId;

    @DatabaseField(columnName = "measure_unit_id")
    private Integer measureUnitId;

    @DatabaseField(columnName = "measure_unit_record_ident")
    private String measureUnitRecordIdent;

    @DatabaseField(columnName = "parameter")
    private String parameter;

    /**
     * This is a boxed Float, as are max, average and value, so each can be null when no figure was
     * given; unboxing a null into a float throws NullPointerException.
     */
    @DatabaseField(columnName = "min_value")
    private Float minValue;

    @DatabaseField(columnName = "max_value")
    private Float maxValue;

    @DatabaseField(columnName = "average")
    private Float average;

    @DatabaseField(columnName = "value")
    private Float value;

    /**
     * This column is non-null and defaults to false in the table.
     */
    @DatabaseField(canBeNull = false, defaultValue = "false", columnName = "need_sync")
    protected boolean needSync;

    public Integer getExecuteSimpleChecklistActivityId() {
        return executeSimpleChecklistActivityId;
    }

    public void setExecuteSimpleChecklistActivityId(Integer executeSimpleChecklistActivityId) {
        this.executeSimpleChecklistActivityId = executeSimpleChecklistActivityId;
    }

    public Integer getMeasureUnitId() {
        return measureUnitId;
    }

    public void setMeasureUnitId(Integer measureUnitId) {
        this.measureUnitId = measureUnitId;
    }

    public String getMeasureUnitRecordIdent() {
        return measureUnitRecordIdent;
    }

    public void setMeasureUnitRecordIdent(String measureUnitRecordIdent) {
        this.measureUnitRecordIdent = measureUnitRecordIdent;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public Float getMinValue() {
        return minValue;
    }

    public void setMinValue(Float minValue) {
        this.minValue = minValue;
    }

    public Float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Float maxValue) {
        this.maxValue = maxValue;
    }

    public Float getAverage() {
        return average;
    }

    public void setAverage(Float average) {
        this.average = average;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public boolean isNeedSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    /**
     * A null value prints as "null". Parameter "Pressure" with value 3.5 gives "Pressure - 3.5".
     */
    @Override
    public String toString() {
        return parameter + " - " + String.valueOf(this.value);
    }
}
