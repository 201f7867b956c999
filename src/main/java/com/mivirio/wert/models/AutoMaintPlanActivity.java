/*
 * Maps one row of the auto_maint_plan_activities table through ORMLite. It holds the parent plan
 * id, a point number and description, and periodicity given both as text and as hours. It also
 * holds eight boolean task flags and ids for type, risk level, distribution format, shifts,
 * calendar, assembly, asset parts and component. Every link is a plain Integer column rather than
 * an ORMLite foreign field, so no related object is loaded and no key is checked here. Apart from
 * accessors, the only logic in the class is toString.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "auto_maint_plan_activities")
public class AutoMaintPlanActivity extends BaseObjectSynchronize {
    /**
     * Boxed Integer, so ORMLite stores null when it is unset; the boxed type keeps no value apart
     * from zero, as with the other Integer and Float columns.
     */
    @DatabaseField(columnName = "auto_maint_plan_id")
    private Integer autoMaintPlanId;

    /**
     * Shown with pointDescription by toString; for example, point 3 and "Check oil" give "3 -
     * Check oil".
     */
    @DatabaseField(columnName = "point")
    private Integer point;

    @DatabaseField(columnName = "point_description")
    private String pointDescription;

    /**
     * Text column alongside the numeric periodicityHour; nothing here derives one from the other
     * or keeps them consistent.
     */
    @DatabaseField(columnName = "periodicity")
    private String periodicity;

    @DatabaseField(columnName = "auto_maint_plan_activity_type_id")
    private Integer autoMaintPlanActivityTypeId;

    @DatabaseField(columnName = "asset_part_id")
    private Integer assetPartId;

    @DatabaseField(columnName = "asset_part_child_id")
    private Integer assetPartChildId;

    @DatabaseField(columnName = "component_id")
    private Integer componentId;

    @DatabaseField(columnName = "description")
    private String description;

    /**
     * Primitive boolean, so a new object starts with it false; the same holds for the other seven
     * flags.
     */
    @DatabaseField(columnName = "is_auditory_inspection")
    private boolean isAuditoryInspection;

    @DatabaseField(columnName = "is_visual_inspection")
    private boolean isVisualInspection;

    @DatabaseField(columnName = "is_manual_inspection")
    private boolean isManualInspection;

    @DatabaseField(columnName = "is_cleaning")
    private boolean isCleaning;

    @DatabaseField(columnName = "is_lubrification")
    private boolean isLubrification;

    @DatabaseField(columnName = "is_asset_stop")
    private boolean isAssetStop;

    /**
     * Like the other flags, it has no default beyond Java's false, so a freshly built activity
     * reads as inactive until setActive(true) is called.
     */
    @DatabaseField(columnName = "is_active")
    private boolean isActive;

    @DatabaseField(columnName = "is_retightening")
    private boolean isRetightening;

    @DatabaseField(columnName = "auto_maint_plan_risk_level_id")
    private Integer autoMaintPlanRiskLevelId;

    @DatabaseField(columnName = "auto_maint_plan_distribution_format_id")
    private Integer autoMaintPlanDistributionFormatId;

    @DatabaseField(columnName = "working_shift_id")
    private Integer workingShiftId;

    @DatabaseField(columnName = "sequence")
    private Integer sequence;

    /**
     * Boxed Float, so getPeriodicityHour may return null; unboxing that into a float without a
     * check throws NullPointerException.
     */
    @DatabaseField(columnName = "periodicity_hour")
    private Float periodicityHour;

    @DatabaseField(columnName = "predicted_time")
    private Float predictedTime;

    /**
     * Stored apart from workingShiftId; nothing in this class links the two shift ids.
     */
    @DatabaseField(columnName = "first_working_shift_id")
    private Integer firstWorkingShiftId;

    @DatabaseField(columnName = "calendar_id")
    private Integer calendarId;

    @DatabaseField(columnName = "assembly_id")
    private Integer assemblyId;

    public Integer getAutoMaintPlanId() {
        return autoMaintPlanId;
    }

    public void setAutoMaintPlanId(Integer autoMaintPlanId) {
        this.autoMaintPlanId = autoMaintPlanId;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public String getPointDescription() {
        return pointDescription;
    }

    public void setPointDescription(String pointDescription) {
        this.pointDescription = pointDescription;
    }

    public String getPeriodicity() {
        return periodicity;
    }

    public void setPeriodicity(String periodicity) {
        this.periodicity = periodicity;
    }

    public Integer getAutoMaintPlanActivityTypeId() {
        return autoMaintPlanActivityTypeId;
    }

    public void setAutoMaintPlanActivityTypeId(Integer autoMaintPlanActivityTypeId) {
        this.autoMaintPlanActivityTypeId = autoMaintPlanActivityTypeId;
    }

    public Integer getAssetPartId() {
        return assetPartId;
    }

    public void setAssetPartId(Integer assetPartId) {
        this.assetPartId = assetPartId;
    }

    public Integer getAssetPartChildId() {
        return assetPartChildId;
    }

    public void setAssetPartChildId(Integer assetPartChildId) {
        this.assetPartChildId = assetPartChildId;
    }

    public Integer getComponentId() {
        return componentId;
    }

    public void setComponentId(Integer componentId) {
        this.componentId = componentId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The getters use the isX form while the fields also start with is, so JavaBeans introspection
     * sees a property named auditoryInspection, not isAuditoryInspection.
     */
    public boolean isAuditoryInspection() {
        return isAuditoryInspection;
    }

    /**
     * The setter drops the is prefix to pair with isAuditoryInspection; the other flag setters
     * follow the same naming.
     */
    public void setAuditoryInspection(boolean auditoryInspection) {
        isAuditoryInspection = auditoryInspection;
    }

    public boolean isVisualInspection() {
        return isVisualInspection;
    }

    public void setVisualInspection(boolean visualInspection) {
        isVisualInspection = visualInspection;
    }

    public boolean isManualInspection() {
        return isManualInspection;
    }

    public void setManualInspection(boolean manualInspection) {
        isManualInspection = manualInspection;
    }

    public boolean isCleaning() {
        return isCleaning;
    }

    public void setCleaning(boolean cleaning) {
        isCleaning = cleaning;
    }

    public boolean isLubrification() {
        return isLubrification;
    }

    public void setLubrification(boolean lubrification) {
        isLubrification = lubrification;
    }

    public boolean isAssetStop() {
        return isAssetStop;
    }

    public void setAssetStop(boolean assetStop) {
        isAssetStop = assetStop;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isRetightening() {
        return isRetightening;
    }

    public void setRetightening(boolean retightening) {
        isRetightening = retightening;
    }

    public Integer getAutoMaintPlanRiskLevelId() {
        return autoMaintPlanRiskLevelId;
    }

    public void setAutoMaintPlanRiskLevelId(Integer autoMaintPlanRiskLevelId) {
        this.autoMaintPlanRiskLevelId = autoMaintPlanRiskLevelId;
    }

    public Integer getAutoMaintPlanDistributionFormatId() {
        return autoMaintPlanDistributionFormatId;
    }

    public void setAutoMaintPlanDistributionFormatId(Integer autoMaintPlanDistributionFormatId) {
        this.autoMaintPlanDistributionFormatId = autoMaintPlanDistributionFormatId;
    }

    public Integer getWorkingShiftId() {
        return workingShiftId;
    }

    public void setWorkingShiftId(Integer workingShiftId) {
        this.workingShiftId = workingShiftId;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public Float getPeriodicityHour() {
        return periodicityHour;
    }

    public void setPeriodicityHour(Float periodicityHour) {
        this.periodicityHour = periodicityHour;
    }

    public Float getPredictedTime() {
        return predictedTime;
    }

    public void setPredictedTime(Float predictedTime) {
        this.predictedTime = predictedTime;
    }

    public Integer getFirstWorkingShiftId() {
        return firstWorkingShiftId;
    }

    public void setFirstWorkingShiftId(Integer firstWorkingShiftId) {
        this.firstWorkingShiftId = firstWorkingShiftId;
    }

    public Integer getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(Integer calendarId) {
        this.calendarId = calendarId;
    }

    public Integer getAssemblyId() {
        return assemblyId;
    }

    public void setAssemblyId(Integer assemblyId) {
        this.assemblyId = assemblyId;
    }

    /**
     * String concatenation turns a null point or description into the text null, for example "null
     * - Check oil", so this never throws.
     */
    @Override
    public String toString() {
        return this.point + " - " +this.pointDescription;
    }
}
