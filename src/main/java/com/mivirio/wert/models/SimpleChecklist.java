/*
 * Maps one row of the simple_checklists table through ORMLite. Each row holds a checklist's code,
 * description, periodicity text, estimated time, and the numeric ids of the company, area,
 * locations, specialty, team, employee and service nature it links to. Every getter and setter
 * stores and returns its value unchanged, so any validation has to happen in callers. Related
 * records are kept as bare Integer columns rather than ORMLite foreign objects, so loading a
 * checklist loads none of them. toString joins code and description for display.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite reads and writes this exact table name, so changing it points the model at a different
 * table.
 */
@DatabaseTable(tableName = "simple_checklists")
public class SimpleChecklist extends BaseObjectSynchronize {

    /**
     * Every id uses the Integer wrapper, so a missing link is stored as SQL NULL rather than 0.
     */
    @DatabaseField(columnName = "company_id")
    private Integer companyId;

    @DatabaseField(columnName = "area_id")
    private Integer areaId;

    /**
     * The four location ids are independent columns, and nothing in this class requires any of
     * them to be set together.
     */
    @DatabaseField(columnName = "first_loc_id")
    private Integer firstLocId;

    @DatabaseField(columnName = "second_loc_id")
    private Integer secondLocId;

    @DatabaseField(columnName = "third_loc_id")
    private Integer thirdLocId;

    @DatabaseField(columnName = "fourth_loc_id")
    private Integer fourthLocId;

    @DatabaseField(columnName = "specialty_id")
    private Integer specialtyId;

    @DatabaseField(columnName = "employee_team_id")
    private Integer employeeTeamId;

    @DatabaseField(columnName = "employee_id")
    private Integer employeeId;

    @DatabaseField(columnName = "maint_service_nature_id")
    private Integer maintServiceNatureId;

    @DatabaseField(columnName = "code")
    private String code;

    @DatabaseField(columnName = "description")
    private String description;

    /**
     * periodicity is free text and periodicityDay is a separate number; this class does not check
     * that they agree.
     */
    @DatabaseField(columnName = "periodicity")
    private String periodicity;

    @DatabaseField(columnName = "periodicity_day")
    private Integer periodicityDay;

    @DatabaseField(columnName = "predicted_time_string")
    private String predictedTimeString;

    /**
     * Despite its name this column is a String, so callers must parse it before doing arithmetic,
     * and a non-numeric value is stored as given.
     */
    @DatabaseField(columnName = "predicted_time_seconds")
    private String predictedTimeSeconds;

    @DatabaseField(columnName = "simple_checklist_type_id")
    private Integer simpleChecklistTypeId;

    /**
     * defaultValue only affects the column when ORMLite creates the table; a new Java object
     * already starts false because the field is a primitive boolean.
     */
    @DatabaseField(columnName = "is_active", defaultValue = "false")
    private boolean isActive;

    /**
     * ORMLite creates this column as NOT NULL, and the primitive field can never be null, so every
     * saved row carries an explicit true or false.
     */
    @DatabaseField(canBeNull = false, columnName = "need_sync", defaultValue = "false")
    protected boolean needSync;

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public Integer getFirstLocId() {
        return firstLocId;
    }

    public void setFirstLocId(Integer firstLocId) {
        this.firstLocId = firstLocId;
    }

    public Integer getSecondLocId() {
        return secondLocId;
    }

    public void setSecondLocId(Integer secondLocId) {
        this.secondLocId = secondLocId;
    }

    public Integer getThirdLocId() {
        return thirdLocId;
    }

    public void setThirdLocId(Integer thirdLocId) {
        this.thirdLocId = thirdLocId;
    }

    public Integer getFourthLocId() {
        return fourthLocId;
    }

    public void setFourthLocId(Integer fourthLocId) {
        this.fourthLocId = fourthLocId;
    }

    public Integer getSpecialtyId() {
        return specialtyId;
    }

    public void setSpecialtyId(Integer specialtyId) {
        this.specialtyId = specialtyId;
    }

    public Integer getEmployeeTeamId() {
        return employeeTeamId;
    }

    public void setEmployeeTeamId(Integer employeeTeamId) {
        this.employeeTeamId = employeeTeamId;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public Integer getMaintServiceNatureId() {
        return maintServiceNatureId;
    }

    public void setMaintServiceNatureId(Integer maintServiceNatureId) {
        this.maintServiceNatureId = maintServiceNatureId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPeriodicity() {
        return periodicity;
    }

    public void setPeriodicity(String periodicity) {
        this.periodicity = periodicity;
    }

    public Integer getPeriodicityDay() {
        return periodicityDay;
    }

    public void setPeriodicityDay(Integer periodicityDay) {
        this.periodicityDay = periodicityDay;
    }

    public String getPredictedTimeString() {
        return predictedTimeString;
    }

    public void setPredictedTimeString(String predictedTimeString) {
        this.predictedTimeString = predictedTimeString;
    }

    public String getPredictedTimeSeconds() {
        return predictedTimeSeconds;
    }

    public void setPredictedTimeSeconds(String predictedTimeSeconds) {
        this.predictedTimeSeconds = predictedTimeSeconds;
    }

    public Integer getSimpleChecklistTypeId() {
        return simpleChecklistTypeId;
    }

    public void setSimpleChecklistTypeId(Integer simpleChecklistTypeId) {
        this.simpleChecklistTypeId = simpleChecklistTypeId;
    }

    /**
     * The field isActive is exposed as isActive() and setActive(), so bean-style tools see a
     * boolean property named active.
     */
    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isNeedSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    /**
     * The two parts are concatenated directly. A checklist with code A1 and description Pump shows
     * as "A1 - Pump", and unset fields appear as the text null.
     */
    @Override
    public String toString() {
        return code + " - " + description;
    }

}
