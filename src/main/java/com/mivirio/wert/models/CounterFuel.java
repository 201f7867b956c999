/*
 * Maps one fuel-counter reading to the counter_fuels table through ORMLite. Each reading holds two
 * date strings, a set of integer keys to the user, asset, status, sensor, operator, team, shift,
 * calendar, fuel type and measure unit, and float reading and cost values. Only the @DatabaseField
 * members are stored. The object references further down are plain fields that callers fill in and
 * that ORMLite neither saves nor loads. The second constructor turns a CounterFuelAppointment into
 * a CounterFuel by copying each stored column, and toString prints those stored columns.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "counter_fuels")
public class CounterFuel extends BaseObject {

    /**
     * Dates are kept as strings, so their format is whatever the caller stores; nothing here
     * parses or checks them.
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

    @DatabaseField(columnName = "fuel_type_id")
    protected Integer fuelTypeId;

    /**
     * Reading and cost values are boxed Floats, so a missing column stays null rather than 0.
     * Callers that unbox them must check for null first.
     */
    @DatabaseField(columnName = "value")
    protected Float value;

    @DatabaseField(columnName = "fuel_consumption")
    protected Float fuelConsumption;

    @DatabaseField(columnName = "fuel_consumption_measure_unit_id")
    protected Integer fuelConsumptionMeasureUnitId;

    @DatabaseField(columnName = "fuel_unit_cost")
    protected Float fuelUnitCost;

    @DatabaseField(columnName = "fuel_total_cost")
    protected Float fuelTotalCost;

    @DatabaseField(columnName = "value_calculed")
    protected Float valueCalculed;

    protected Asset asset;

    protected AssetSensor assetSensor;

    /**
     * Unlike the other references, maintOrder has no matching id column in this class.
     */
    protected MaintOrder maintOrder;

    protected FuelType fuelType;

    protected Employee operator;

    protected EmployeeTeam operatorTeam;

    protected Calendar calendar;

    /**
     * measureUnit sits beside fuelConsumptionMeasureUnitId, but nothing here keeps the two in
     * step.
     */
    protected MeasureUnit measureUnit;

    /**
     * ORMLite builds rows through a no-argument constructor. Declaring the copy constructor below
     * removes the default one, so this constructor has to stay.
     */
    public CounterFuel() {
    }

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

    public Integer getFuelTypeId() {
        return fuelTypeId;
    }

    public void setFuelTypeId(Integer fuelTypeId) {
        this.fuelTypeId = fuelTypeId;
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

    public Integer getFuelConsumptionMeasureUnitId() {
        return fuelConsumptionMeasureUnitId;
    }

    public void setFuelConsumptionMeasureUnitId(Integer fuelConsumptionMeasureUnitId) {
        this.fuelConsumptionMeasureUnitId = fuelConsumptionMeasureUnitId;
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

    public MeasureUnit getMeasureUnit() {
        return measureUnit;
    }

    public void setMeasureUnit(MeasureUnit measureUnit) {
        this.measureUnit = measureUnit;
    }

    /**
     * Copies the seventeen stored columns one by one from the appointment. The unstored references
     * are not copied, and fields inherited from BaseObject keep whatever BaseObject's own
     * construction gives them. Boxed values are copied as references, so nulls pass through
     * without an exception. A null argument throws a NullPointerException at the first getter
     * call.
     */
    public CounterFuel(CounterFuelAppointment counterFuelAppointment) {
        date = counterFuelAppointment.getDate();
        entryDate = counterFuelAppointment.getEntryDate();
        userId = counterFuelAppointment.getUserId();
        assetId =counterFuelAppointment.getAssetId();
        statusId =counterFuelAppointment.getStatusId();
        assetSensorId = counterFuelAppointment.getAssetSensorId();
        operatorId = counterFuelAppointment.getOperatorId();
        operatorTeamId = counterFuelAppointment.getOperatorTeamId();
        workingShiftId = counterFuelAppointment.getWorkingShiftId();
        // CounterFuelAppointment extends this class, so these are the getters declared above, and
        // each line reads the matching field of the argument.
        calendarId = counterFuelAppointment.getCalendarId();
        fuelTypeId = counterFuelAppointment.getFuelTypeId();
        value = counterFuelAppointment.getValue();
        fuelConsumption = counterFuelAppointment.getFuelConsumption();
        fuelConsumptionMeasureUnitId = counterFuelAppointment.getFuelConsumptionMeasureUnitId();
        fuelUnitCost = counterFuelAppointment.getFuelUnitCost();
        fuelTotalCost = counterFuelAppointment.getFuelTotalCost();
        valueCalculed = counterFuelAppointment.getValueCalculed();
    }

    /**
     * Lists only the stored columns, with the two dates quoted; the object references and
     * inherited fields are left out. operatorTeamId prints before operatorId, which differs from
     * the declaration order.
     */
    @Override
    public String toString() {
        return "CounterFuel{" +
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
                ", fuelTypeId=" + fuelTypeId +
                ", value=" + value +
                ", fuelConsumption=" + fuelConsumption +
                ", fuelConsumptionMeasureUnitId=" + fuelConsumptionMeasureUnitId +
                ", fuelUnitCost=" + fuelUnitCost +
                ", fuelTotalCost=" + fuelTotalCost +
                ", valueCalculed=" + valueCalculed +
                '}';
    }
}
