/*
 * Maps a row of checklist_activity_parameters: a named parameter tied to a checklist activity,
 * with its measure unit, minimum, maximum, average and recorded value. It extends
 * BaseObjectSynchronize and adds its own needSync column, stored as non-null with a false default.
 * Only the ids, the name and the numbers are persisted. The AutoMaintPlanActivity,
 * ChecklistActivity and MeasureUnit objects are plain fields that ORMLite does not fill, so they
 * stay null unless a caller sets them.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "checklist_activity_parameters")
public class ChecklistActivityParameter extends BaseObjectSynchronize {
    @DatabaseField(columnName = "auto_maint_plan_activity_parameter_id")
    private Integer autoMaintPlanActivityParameterId;
    @DatabaseField(columnName = "checklist_activity_id")
    private Integer checklistActivityId;
    @DatabaseField(columnName = "measure_unit_id")
    private Integer measureUnitId;
    @DatabaseField(columnName = "parameter")
    private String parameter;
    /**
     * All four numbers are nullable Float wrappers, so an unset bound or reading stays null rather
     * than 0. Nothing in this class compares value with minValue or maxValue or computes average.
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
     * canBeNull = false with defaultValue "false" keeps the column non-null. The Java boolean is
     * false on a new object until setNeedSync(true) is called.
     */
    @DatabaseField(canBeNull = false, columnName = "need_sync", defaultValue = "false")
    protected boolean needSync;
    private AutoMaintPlanActivity autoMaintPlanActivity;
    private ChecklistActivity checklistActivity;
    private MeasureUnit measureUnit;

    public Integer getAutoMaintPlanActivityParameterId() {
        return autoMaintPlanActivityParameterId;
    }

    public void setAutoMaintPlanActivityParameterId(Integer autoMaintPlanActivityParameterId) {
        this.autoMaintPlanActivityParameterId = autoMaintPlanActivityParameterId;
    }

    public Integer getChecklistActivityId() {
        return checklistActivityId;
    }

    public void setChecklistActivityId(Integer checklistActivityId) {
        this.checklistActivityId = checklistActivityId;
    }

    public Integer getMeasureUnitId() {
        return measureUnitId;
    }

    public void setMeasureUnitId(Integer measureUnitId) {
        this.measureUnitId = measureUnitId;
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

    public ChecklistActivity getChecklistActivity() {
        return checklistActivity;
    }

    public void setChecklistActivity(ChecklistActivity checklistActivity) {
        this.checklistActivity = checklistActivity;
    }

    public AutoMaintPlanActivity getAutoMaintPlanActivity() {
        return autoMaintPlanActivity;
    }

    public void setAutoMaintPlanActivity(AutoMaintPlanActivity autoMaintPlanActivity) {
        this.autoMaintPlanActivity = autoMaintPlanActivity;
    }

    public MeasureUnit getMeasureUnit() {
        return measureUnit;
    }

    public void setMeasureUnit(MeasureUnit measureUnit) {
        this.measureUnit = measureUnit;
    }

    @Override
    public String toString() {
        return parameter + " - " + value;
    }
}
