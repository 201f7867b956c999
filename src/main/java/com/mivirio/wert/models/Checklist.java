/*
 * ORMLite maps this class to the checklists table. Its annotated fields hold foreign-key ids,
 * number, description, status, schedule strings, shift, calendar, work and predicted times, color,
 * delay reason and a sync flag. The unannotated fields hold resolved related objects, activity
 * counts, the activity list and four locations in memory only, so a caller has to fill them after
 * loading a row. Apart from two string builders for display and grouping, every method only reads
 * or writes one field, and no setter updates any other field.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(tableName = "checklists")
public class Checklist extends BaseObjectSynchronize {

    /**
     * Foreign keys are boxed Integers, so a missing link can be null and is written as a NULL
     * column rather than 0.
     */
    @DatabaseField(columnName = "company_id")
    private Integer companyId;

    @DatabaseField(columnName = "area_id")
    private Integer areaId;

    @DatabaseField(columnName = "asset_id")
    private Integer assetId;

    @DatabaseField(columnName = "auto_maint_plan_id")
    private Integer autoMaintPlanId;

    @DatabaseField(columnName = "checklist_number")
    private String checklistNumber;

    @DatabaseField(columnName = "description")
    private String description;

    @DatabaseField(columnName = "checklist_status_id")
    private Integer checklistStatusId;

    /**
     * Schedule values are kept as raw strings. Nothing in this class parses or validates them, and
     * groupList uses scheduledTo verbatim.
     */
    @DatabaseField(columnName = "scheduled_to")
    private String scheduledTo;

    @DatabaseField(columnName = "month_year_scheduled_to")
    private String monthYearScheduledTo;

    @DatabaseField(columnName = "working_shift_id")
    private Integer workingShiftId;

    @DatabaseField(columnName = "calendar_id")
    private Integer calendarId;

    /**
     * Times are boxed Floats, so either may be null when not recorded, and callers must check
     * before unboxing.
     */
    @DatabaseField(columnName = "performed_worktime")
    private Float performedWorktime;

    @DatabaseField(columnName = "predicted_time")
    private Float predictedTime;

    /**
     * These related objects have no column, so ORMLite neither saves nor loads them. They stay
     * null until a caller sets them, and setting one does not update the matching id field:
     * setAsset, for example, leaves assetId unchanged.
     */
    private Employee operador;
    private WorkingShift workingShift;
    private ChecklistStatus checklistStatus;
    private AutoMaintPlan autoMaintPlan;

    /**
     * The activity counts are in memory only and start at 0 on a new instance. Nothing here keeps
     * them in step with checklistActivities.
     */
    private long qtdActivities;

    private long qtdActivitiesPending;

    /**
     * The column is NOT NULL with a false default, so rows inserted without it read back as not
     * needing sync.
     */
    @DatabaseField(canBeNull = false, defaultValue = "false",
            columnName = "need_sync")
    protected boolean needSync;

    private Asset asset;

    private Calendar calendar;

    @DatabaseField(columnName = "color")
    private String color;

    @DatabaseField(columnName = "delay_reason")
    private String delayReason;

    private Area area;

    /**
     * Activities are not stored with the checklist row, so this list is null until
     * setChecklistActivities is called.
     */
    private ArrayList<ChecklistActivity> checklistActivities;

    /**
     * Four location slots, in memory only and independent of each other. None is derived from
     * areaId or assetId.
     */
    private Location firstLoc;
    private Location secondLoc;
    private Location thirdLoc;
    private Location fourthLoc;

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

    public Integer getAssetId() {
        return assetId;
    }

    public void setAssetId(Integer assetId) {
        this.assetId = assetId;
    }

    public Integer getAutoMaintPlanId() {
        return autoMaintPlanId;
    }

    public void setAutoMaintPlanId(Integer autoMaintPlanId) {
        this.autoMaintPlanId = autoMaintPlanId;
    }

    public String getChecklistNumber() {
        return checklistNumber;
    }

    public void setChecklistNumber(String checklistNumber) {
        this.checklistNumber = checklistNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getChecklistStatusId() {
        return checklistStatusId;
    }

    public void setChecklistStatusId(Integer checklistStatusId) {
        this.checklistStatusId = checklistStatusId;
    }

    public String getScheduledTo() {
        return scheduledTo;
    }

    public void setScheduledTo(String scheduledTo) {
        this.scheduledTo = scheduledTo;
    }

    public String getMonthYearScheduledTo() {
        return monthYearScheduledTo;
    }

    public void setMonthYearScheduledTo(String monthYearScheduledTo) {
        this.monthYearScheduledTo = monthYearScheduledTo;
    }

    public Integer getWorkingShiftId() {
        return workingShiftId;
    }

    public void setWorkingShiftId(Integer workingShiftId) {
        this.workingShiftId = workingShiftId;
    }

    public Employee getOperador() {
        return operador;
    }

    public void setOperador(Employee operador) {
        this.operador = operador;
    }

    public WorkingShift getWorkingShift() {
        return workingShift;
    }

    public void setWorkingShift(WorkingShift workingShift) {
        this.workingShift = workingShift;
    }

    public ChecklistStatus getChecklistStatus() {
        return checklistStatus;
    }

    public void setChecklistStatus(ChecklistStatus checklistStatus) {
        this.checklistStatus = checklistStatus;
    }

    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public AutoMaintPlan getAutoMaintPlan() {
        return autoMaintPlan;
    }

    public void setAutoMaintPlan(AutoMaintPlan autoMaintPlan) {
        this.autoMaintPlan = autoMaintPlan;
    }

    public long getQtdActivities() {
        return qtdActivities;
    }

    public void setQtdActivities(long qtdActivities) {
        this.qtdActivities = qtdActivities;
    }

    public long getQtdActivitiesPending() {
        return qtdActivitiesPending;
    }

    public void setQtdActivitiesPending(long qtdActivitiesPending) {
        this.qtdActivitiesPending = qtdActivitiesPending;
    }

    public boolean isNeedSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public Integer getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(Integer calendarId) {
        this.calendarId = calendarId;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDelayReason() {
        return delayReason;
    }

    public void setDelayReason(String delayReason) {
        this.delayReason = delayReason;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it are seen through this
     * checklist.
     */
    public ArrayList<ChecklistActivity> getChecklistActivities() {
        return checklistActivities;
    }

    public void setChecklistActivities(ArrayList<ChecklistActivity> checklistActivities) {
        this.checklistActivities = checklistActivities;
    }

    public Location getFirstLoc() {
        return firstLoc;
    }

    public void setFirstLoc(Location firstLoc) {
        this.firstLoc = firstLoc;
    }

    public Location getSecondLoc() {
        return secondLoc;
    }

    public void setSecondLoc(Location secondLoc) {
        this.secondLoc = secondLoc;
    }

    public Location getThirdLoc() {
        return thirdLoc;
    }

    public void setThirdLoc(Location thirdLoc) {
        this.thirdLoc = thirdLoc;
    }

    public Location getFourthLoc() {
        return fourthLoc;
    }

    public void setFourthLoc(Location fourthLoc) {
        this.fourthLoc = fourthLoc;
    }

    public Float getPerformedWorktime() {
        return performedWorktime;
    }

    public void setPerformedWorktime(Float performedWorktime) {
        this.performedWorktime = performedWorktime;
    }

    public Float getPredictedTime() {
        return predictedTime;
    }

    public void setPredictedTime(Float predictedTime) {
        this.predictedTime = predictedTime;
    }

    @Override
    public String toString() {
        // This is plain concatenation, so null parts print as the text null. Number "12" with no
        // description gives "12 - null".
        return checklistNumber + " - " + description;
    }

    public String groupList() {
        // Builds a grouping key from the asset id and the raw schedule string. assetId 7 and
        // scheduledTo "S" give "7 - S", and a null assetId gives "null - S".
        return assetId + " - " + scheduledTo;
    }
}
