/*
 * Maps the execute_simple_checklists table through ORMLite and builds on BaseObjectSynchronize.
 * Each related entity appears twice: as an Integer id column that is saved, and as an object field
 * with no @DatabaseField that lives only in memory and must be filled by the caller. These pairs
 * cover the area, the four location levels, specialty, team, employee, asset and vehicle. There is
 * also a single location object with no id column of its own. Besides these it stores the
 * checklist number, code, description, periodicity, predicted time, status and schedule. It also
 * holds cancellation details and the needSync and isActive flags. toString joins code and
 * description for display.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "execute_simple_checklists")
public class ExecuteSimpleChecklist extends BaseObjectSynchronize {

    /**
     * The getter and setter use the name simplechecklistid as written; the column is
     * simple_checklist_id.
     */
    @DatabaseField(columnName = "simple_checklist_id")
    private Integer simplechecklistid;

    @DatabaseField(columnName = "simple_checklist_type_id")
    private Integer simpleChecklistTypeId;

    @DatabaseField(columnName = "execute_simple_checklist_number")
    private String executeSimpleChecklistNumber;

    @DatabaseField(columnName = "company_id")
    private Integer companyId;

    @DatabaseField(columnName = "area_id")
    private Integer areaId;

    /**
     * Not persisted, and unlike the four numbered location objects it has no id column of its own.
     */
    private Location location;

    /**
     * The four location levels are stored only as these ids; the matching firstLoc to fourthLoc
     * objects below are not saved.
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

    /**
     * Not persisted; loading a row fills specialtyId only, and this object stays null until set.
     */
    private Specialty specialty;

    private EmployeeTeam employeeTeam;

    @DatabaseField(columnName = "employee_team_id")
    private Integer employeeTeamId;

    @DatabaseField(columnName = "employee_id")
    private Integer employeeId;

    /**
     * Not persisted; employeeId is the saved column and the two are set independently.
     */
    private Employee employee;

    @DatabaseField(columnName = "asset_id")
    private Integer assetId;

    private Asset asset;

    @DatabaseField(columnName = "vehicle_id")
    private Integer vehicleId;

    /**
     * Not persisted; only vehicleId is written to the table.
     */
    private Vehicle vehicle;

    /**
     * Saved as an id only, with no matching object field in this class.
     */
    @DatabaseField(columnName = "maint_service_nature_id")
    private Integer maintServiceNatureId;

    @DatabaseField(columnName = "code")
    private String code;

    @DatabaseField(columnName = "description")
    private String description;

    @DatabaseField(columnName = "periodicity")
    private String periodicity;

    /**
     * Nullable Integer, so a row without a periodicity day reads back as null rather than 0.
     */
    @DatabaseField(columnName = "periodicity_day")
    private Integer periodicityDay;

    @DatabaseField(columnName = "predicted_time_string")
    private String predictedTimeString;

    /**
     * Stored as text, not as a number, despite holding a count of seconds; callers must parse it
     * themselves.
     */
    @DatabaseField(columnName = "predicted_time_seconds")
    private String predictedTimeSeconds;

    /**
     * Only the raw status id is stored; nothing here maps it to a status object or name.
     */
    @DatabaseField(columnName = "execute_simple_checklist_status_id")
    private Integer executeSimpleChecklistStatusId;

    @DatabaseField(columnName = "scheduled_to")
    protected String scheduledTo;

    @DatabaseField(columnName = "cancelled_at")
    private String cancelledAt;

    @DatabaseField(columnName = "cancel_reason")
    private String cancelReason;

    @DatabaseField(columnName = "cancel_user_id")
    private Integer cancelUserId;

    /**
     * canBeNull = false with a default of false means the column always has a value, and a row
     * inserted without setting it starts as not needing sync.
     */
    @DatabaseField(columnName = "need_sync", defaultValue = "false", canBeNull = false)
    protected boolean needSync;

    /**
     * Defaults to false in the database; it is read through isActive and written through
     * setActive.
     */
    @DatabaseField(columnName = "is_active", defaultValue = "false")
    private boolean isActive;

    public Integer getSimplechecklistid() {
        return simplechecklistid;
    }

    public void setSimplechecklistid(Integer simplechecklistid) {
        this.simplechecklistid = simplechecklistid;
    }

    public String getExecuteSimpleChecklistNumber() {
        return executeSimpleChecklistNumber;
    }

    public void setExecuteSimpleChecklistNumber(String executeSimpleChecklistNumber) {
        this.executeSimpleChecklistNumber = executeSimpleChecklistNumber;
    }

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

    public Integer getExecuteSimpleChecklistStatusId() {
        return executeSimpleChecklistStatusId;
    }

    public void setExecuteSimpleChecklistStatusId(Integer executeSimpleChecklistStatusId) {
        this.executeSimpleChecklistStatusId = executeSimpleChecklistStatusId;
    }

    public String getScheduledTo() {
        return scheduledTo;
    }

    public void setScheduledTo(String scheduledTo) {
        this.scheduledTo = scheduledTo;
    }

    public String getCancelledAt() {
        return cancelledAt;
    }

    public void setCancelledAt(String cancelledAt) {
        this.cancelledAt = cancelledAt;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public Integer getCancelUserId() {
        return cancelUserId;
    }

    public void setCancelUserId(Integer cancelUserId) {
        this.cancelUserId = cancelUserId;
    }

    public boolean isNeedSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * Not persisted; only areaId is written, so area must be set by the caller after a load.
     */
    private Area area;

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public Integer getAssetId() {
        return assetId;
    }

    public void setAssetId(Integer assetId) {
        this.assetId = assetId;
    }

    private Location firstLoc;
    private Location secondLoc;
    private Location thirdLoc;
    private Location fourthLoc;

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

    public Location getFourthLoc() {
        return fourthLoc;
    }

    public void setFourthLoc(Location fourthLoc) {
        this.fourthLoc = fourthLoc;
    }

    public Location getThirdLoc() {
        return thirdLoc;
    }

    public void setThirdLoc(Location thirdLoc) {
        this.thirdLoc = thirdLoc;
    }

    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public Specialty getSpecialty() {
        return specialty;
    }

    public void setSpecialty(Specialty specialty) {
        this.specialty = specialty;
    }

    public EmployeeTeam getEmployeeTeam() {
        return employeeTeam;
    }

    public void setEmployeeTeam(EmployeeTeam employeeTeam) {
        this.employeeTeam = employeeTeam;
    }

    @Override
    public String toString() {
        // Java string concatenation turns null into the text null, so a record with code CK1 and
        // no description shows CK1 - null, and code A with description Pump shows A - Pump.
        return this.code + " - " + this.description;
    }
}
