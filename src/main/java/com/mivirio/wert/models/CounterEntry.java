/*
 * Maps an asset counter reading in counter_entries. It records the dates, the user, asset, sensor,
 * operator, team, shift, calendar, maint order and fuel type ids, the read and calculated values,
 * fuel consumption and costs, and two flags. Only fields with @DatabaseField are columns; the
 * related Asset, AssetSensor, Calendar, Employee, EmployeeTeam, FuelType and MaintOrder objects
 * stay null until set. A second constructor builds an entry from a CounterEntryAppointment,
 * copying its mobile id into id. The fields are protected, so the appointment subclass shares them
 * and ORMLite maps them again in that subclass's table.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "counter_entries")
public class CounterEntry extends BaseObject{
    /**
     * Both dates are kept as strings and nothing here parses them, so any ordering or comparison
     * depends on the format callers write.
     */
    @DatabaseField(columnName = "date")
    protected String date;
    @DatabaseField(columnName = "entry_date")
    protected String entryDate;
    @DatabaseField(columnName = "user_id")
    protected Integer userId;
    @DatabaseField(columnName = "asset_id")
    protected Integer assetId;
    @DatabaseField(columnName = "status_id")
    protected Integer statusId;
    @DatabaseField(columnName = "asset_sensor_id")
    protected Integer assetSensorId;
    @DatabaseField(columnName = "operator_id")
    protected Integer operatorId;
    @DatabaseField(columnName = "operator_team_id")
    protected Integer operatorTeamId;
    @DatabaseField(columnName = "working_shift_id")
    protected Integer workingShiftId;
    @DatabaseField(columnName = "calendar_id")
    protected Integer calendarId;
    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;
    @DatabaseField(columnName = "fuel_type_id")
    protected Integer fuelTypeId;
    /**
     * forcedEntry is a nullable Integer column, separate from the boolean forceTrigger column
     * below.
     */
    @DatabaseField(columnName = "forced_entry")
    protected Integer forcedEntry;
    @DatabaseField(columnName = "value")
    protected Float value;
    @DatabaseField(columnName = "fuel_consumption")
    protected Float fuelConsumption;
    /**
     * Declared Float, unlike the Integer *_id columns, and the getter, setter and copy constructor
     * all carry it as Float.
     */
    @DatabaseField(columnName = "fuel_consumption_measure_unit_id")
    protected Float fuelConsumptionMeasureUnitId;
    @DatabaseField(columnName = "fuel_unit_cost")
    protected Float fuelUnitCost;
    @DatabaseField(columnName = "fuel_total_cost")
    protected Float fuelTotalCost;
    @DatabaseField(columnName = "value_calculed")
    protected Float valueCalculed;
    /**
     * Primitive booleans, so a new entry starts with both flags false, and unlike the wrapper
     * fields above they can never be null.
     */
    @DatabaseField(columnName = "force_trigger")
    protected boolean forceTrigger;
    @DatabaseField(columnName = "is_reversed")
    protected boolean isReversed;
    protected Asset asset;
    protected AssetSensor assetSensor;
    protected Calendar calendar;
    protected Employee operator;
    protected EmployeeTeam operatorTeam;
    protected FuelType fuelType;
    protected MaintOrder maintOrder;

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads. Declaring the copy
     * constructor below would otherwise remove the implicit one.
     */
    public CounterEntry() {}

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getAssetId() {
        return assetId;
    }

    public void setAssetId(Integer assetId) {
        this.assetId = assetId;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    public Integer getAssetSensorId() {
        return assetSensorId;
    }

    public void setAssetSensorId(Integer assetSensorId) {
        this.assetSensorId = assetSensorId;
    }

    public Integer getOperatorTeamId() {
        return operatorTeamId;
    }

    public void setOperatorTeamId(Integer operatorTeamId) {
        this.operatorTeamId = operatorTeamId;
    }

    public Integer getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Integer operatorId) {
        this.operatorId = operatorId;
    }

    public Integer getWorkingShiftId() {
        return workingShiftId;
    }

    public void setWorkingShiftId(Integer workingShiftId) {
        this.workingShiftId = workingShiftId;
    }

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    public Integer getFuelTypeId() {
        return fuelTypeId;
    }

    public void setFuelTypeId(Integer fuelTypeId) {
        this.fuelTypeId = fuelTypeId;
    }

    public Integer getForcedEntry() {
        return forcedEntry;
    }

    public void setForcedEntry(Integer forcedEntry) {
        this.forcedEntry = forcedEntry;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public Float getFuelConsumption() {
        return fuelConsumption;
    }

    public void setFuelConsumption(Float fuelConsumption) {
        this.fuelConsumption = fuelConsumption;
    }

    public Float getFuelConsumptionMeasureUnitId() {
        return fuelConsumptionMeasureUnitId;
    }

    public void setFuelConsumptionMeasureUnitId(Float fuelConsumptionMeasureUnitId) {
        this.fuelConsumptionMeasureUnitId = fuelConsumptionMeasureUnitId;
    }

    public Float getFuelUnitCost() {
        return fuelUnitCost;
    }

    public void setFuelUnitCost(Float fuelUnitCost) {
        this.fuelUnitCost = fuelUnitCost;
    }

    public Float getFuelTotalCost() {
        return fuelTotalCost;
    }

    public void setFuelTotalCost(Float fuelTotalCost) {
        this.fuelTotalCost = fuelTotalCost;
    }

    public Float getValueCalculed() {
        return valueCalculed;
    }

    public void setValueCalculed(Float valueCalculed) {
        this.valueCalculed = valueCalculed;
    }

    public boolean isForceTrigger() {
        return forceTrigger;
    }

    public void setForceTrigger(boolean forceTrigger) {
        this.forceTrigger = forceTrigger;
    }

    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public AssetSensor getAssetSensor() {
        return assetSensor;
    }

    public void setAssetSensor(AssetSensor assetSensor) {
        this.assetSensor = assetSensor;
    }

    public MaintOrder getMaintOrder() {
        return maintOrder;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        this.maintOrder = maintOrder;
    }

    public FuelType getFuelType() {
        return fuelType;
    }

    public void setFuelType(FuelType fuelType) {
        this.fuelType = fuelType;
    }

    public Employee getOperator() {
        return operator;
    }

    public void setOperator(Employee operator) {
        this.operator = operator;
    }

    public EmployeeTeam getOperatorTeam() {
        return operatorTeam;
    }

    public void setOperatorTeam(EmployeeTeam operatorTeam) {
        this.operatorTeam = operatorTeam;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public Integer getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(Integer calendarId) {
        this.calendarId = calendarId;
    }

    public boolean isReversed() {
        return isReversed;
    }

    /**
     * setReversed writes the isReversed field, which is stored in the is_reversed column.
     */
    public void setReversed(boolean reversed) {
        this.isReversed = reversed;
    }

    /**
     * Takes the appointment's mobile id as this entry's id and copies the twenty other column
     * values. isReversed is not copied and stays false, and the related objects, maintOrderMobile
     * and metaErrors are not carried over. A null appointment throws NullPointerException on the
     * first call.
     */
    public CounterEntry(CounterEntryAppointment counterEntryAppointment) {
        this.id = counterEntryAppointment.getIdMobile();
        this.date = counterEntryAppointment.getDate();
        this.entryDate = counterEntryAppointment.getEntryDate();
        // maintOrderId comes from the appointment's plain id column, not from its maintOrderMobile
        // foreign object.
        this.maintOrderId = counterEntryAppointment.getMaintOrderId();
        this.userId = counterEntryAppointment.getUserId();
        this.assetId = counterEntryAppointment.getAssetId();
        this.statusId = counterEntryAppointment.getStatusId();
        this.assetSensorId = counterEntryAppointment.getAssetSensorId();
        this.operatorId = counterEntryAppointment.getOperatorId();
        this.operatorTeamId = counterEntryAppointment.getOperatorTeamId();
        this.workingShiftId = counterEntryAppointment.getWorkingShiftId();
        this.calendarId = counterEntryAppointment.getCalendarId();
        this.fuelTypeId = counterEntryAppointment.getFuelTypeId();
        this.forcedEntry = counterEntryAppointment.getForcedEntry();
        this.value = counterEntryAppointment.getValue();
        this.fuelConsumption = counterEntryAppointment.getFuelConsumption();
        this.fuelConsumptionMeasureUnitId = counterEntryAppointment.getFuelConsumptionMeasureUnitId();
        this.fuelUnitCost = counterEntryAppointment.getFuelUnitCost();
        this.fuelTotalCost = counterEntryAppointment.getFuelTotalCost();
        this.valueCalculed = counterEntryAppointment.getValueCalculed();
        // forceTrigger is primitive on both sides, so this copy cannot fail on a null value.
        this.forceTrigger = counterEntryAppointment.isForceTrigger();
    }

    @Override
    public String toString() {
        // Lists every column except id and isReversed. The string dates are quoted, so a missing
        // date shows as date='null', while numeric nulls print as null.
        return "CounterEntry{" +
                "date='" + date + '\'' +
                ", entryDate='" + entryDate + '\'' +
                ", userId=" + userId +
                ", assetId=" + assetId +
                ", statusId=" + statusId +
                ", assetSensorId=" + assetSensorId +
                ", operatorTeamId=" + operatorTeamId +
                ", operatorId=" + operatorId +
                ", workingShiftId=" + workingShiftId +
                ", calendarId=" + calendarId +
                ", maintOrderId=" + maintOrderId +
                ", fuelTypeId=" + fuelTypeId +
                ", forcedEntry=" + forcedEntry +
                ", value=" + value +
                ", fuelConsumption=" + fuelConsumption +
                ", fuelConsumptionMeasureUnitId=" + fuelConsumptionMeasureUnitId +
                ", fuelUnitCost=" + fuelUnitCost +
                ", fuelTotalCost=" + fuelTotalCost +
                ", valueCalculed=" + valueCalculed +
                ", forceTrigger=" + forceTrigger +
                '}';
    }
}
