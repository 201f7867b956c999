/*
 * Maps one row of maint_action_plans through ORMLite, extending BaseObject rather than the
 * BaseObjectSynchronize used by the other mapped models here. Every link to another record, such
 * as order, area, locations, asset, vehicle, responsible person, category, plan type and user, is
 * a plain Integer id column, not a foreign object. Reading a plan therefore never loads those
 * records; callers resolve the ids themselves. The class has only accessors, and no field is
 * checked against or derived from another.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_action_plans")
public class MaintActionPlan extends BaseObject {

    /**
     * Raw id of the related maintenance order; null when the plan has none.
     */
    @DatabaseField(columnName = "maint_order_id")
    private Integer maintOrderId;

    /**
     * Protected rather than private, so subclasses can read it directly.
     */
    @DatabaseField(columnName = "company_id")
    protected Integer companyId;

    @DatabaseField(columnName = "area_id")
    private Integer areaId;

    /**
     * The four location id columns are independent; nothing here requires a later one to be set
     * only when an earlier one is.
     */
    @DatabaseField(columnName = "first_loc_id")
    private Integer firstLocId;

    @DatabaseField(columnName = "second_loc_id")
    private Integer secondLocId;

    @DatabaseField(columnName = "third_loc_id")
    private Integer thirdLocId;

    @DatabaseField(columnName = "fourth_loc_id")
    private Integer fourthLocId;

    /**
     * asset and vehicle ids are both plain nullable columns; nothing stops both, or neither, from
     * being set.
     */
    @DatabaseField(columnName = "asset_id")
    private Integer assetId;

    @DatabaseField(columnName = "vehicle_id")
    private Integer vehicleId;

    @DatabaseField(columnName = "responsible_id")
    private Integer responsibleId;

    @DatabaseField(columnName = "category_id")
    private Integer categoryId;

    @DatabaseField(columnName = "maint_action_plan_type_id")
    private Integer maintActionPlanTypeId;

    /**
     * Id of a checklist activity, stored as given with no foreign lookup.
     */
    @DatabaseField(columnName = "execute_simple_checklist_activity_id")
    private Integer executeSimpleChecklistActivityId;

    @DatabaseField(columnName = "user_id")
    private Integer userId;

    /**
     * Status held as a bare Integer; this class defines no constants for its values, and null
     * means none was stored.
     */
    @DatabaseField(columnName = "plan_status")
    private Integer planStatus;

    /**
     * Stored as given; this class does not compute any date from it, the deadline or
     * receiveWarning.
     */
    @DatabaseField(columnName = "warning_days")
    private Integer warningDays;

    /**
     * planNumber and code are separate text columns; neither is generated or checked for
     * uniqueness here.
     */
    @DatabaseField(columnName = "plan_number")
    private String planNumber;

    /**
     * Set independently of planStatus; nothing here clears it when the status changes.
     */
    @DatabaseField(columnName = "canceled_reason")
    private String canceledReason;


    @DatabaseField(columnName = "title")
    private String title;

    @DatabaseField(columnName = "code")
    private String code;

    /**
     * Deadline kept as text, so no date parsing or format check happens in this class; sorting
     * this column in SQL compares strings, not dates.
     */
    @DatabaseField(columnName = "deadline")
    private String deadline;

    /**
     * The three flags are primitive booleans, so a fresh object reads false for each, never null.
     */
    @DatabaseField(columnName = "is_completed")
    private boolean isCompleted;

    @DatabaseField(columnName = "is_employee")
    private boolean isEmployee;

    @DatabaseField(columnName = "receive_warning")
    private boolean receiveWarning;

    private String metaErrors;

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

    public Integer getAssetId() {
        return assetId;
    }

    public void setAssetId(Integer assetId) {
        this.assetId = assetId;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Integer getResponsibleId() {
        return responsibleId;
    }

    public void setResponsibleId(Integer responsibleId) {
        this.responsibleId = responsibleId;
    }

    public Integer getExecuteSimpleChecklistActivityId() {
        return executeSimpleChecklistActivityId;
    }

    public void setExecuteSimpleChecklistActivityId(Integer executeSimpleChecklistActivityId) {
        this.executeSimpleChecklistActivityId = executeSimpleChecklistActivityId;
    }

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    public Integer getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(Integer planStatus) {
        this.planStatus = planStatus;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getMaintActionPlanTypeId() {
        return maintActionPlanTypeId;
    }

    public void setMaintActionPlanTypeId(Integer maintActionPlanTypeId) {
        this.maintActionPlanTypeId = maintActionPlanTypeId;
    }

    public Integer getWarningDays() {
        return warningDays;
    }

    public void setWarningDays(Integer warningDays) {
        this.warningDays = warningDays;
    }

    public String getPlanNumber() {
        return planNumber;
    }

    public void setPlanNumber(String planNumber) {
        this.planNumber = planNumber;
    }

    public String getCanceledReason() {
        return canceledReason;
    }

    public void setCanceledReason(String canceledReason) {
        this.canceledReason = canceledReason;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    /**
     * Setter for isCompleted, named without the is prefix; isEmployee follows the same pattern.
     */
    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public boolean isEmployee() {
        return isEmployee;
    }

    public void setEmployee(boolean employee) {
        isEmployee = employee;
    }

    public boolean isReceiveWarning() {
        return receiveWarning;
    }

    public void setReceiveWarning(boolean receiveWarning) {
        this.receiveWarning = receiveWarning;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    /**
     * Returns an empty string instead of any field, so a list that renders items by toString shows
     * a blank entry for every plan.
     */
    @Override
    public String toString() {
        return "";
    }
}
