/*
 * Maps a maintenance order appointment, meaning a start and finish time for an employee on an
 * order, to the maint_order_appointments table. Its columns include the times, the linked order,
 * employee and appointment type, and optional default-activity and activity ids.
 * convertToMaintOrderWorktime copies the shared values into a new MaintOrderWorktime. Several
 * fields have no @DatabaseField and stay in memory only: the resolved MaintOrder, activity and
 * default-activity objects, the int ids and the start and finish coordinates.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_appointments")
public class MaintOrderAppointment extends BaseObject {

    public MaintOrderAppointment() { }

    /**
     * The copy reads every value from the argument, so the receiver's own fields play no part;
     * a.convertToMaintOrderWorktime(a) converts a. Times, order, employee, appointment type,
     * origin and both activity links are carried over. diffTime, maintOrderMobile and the four
     * coordinates are not, so they keep whatever a new MaintOrderWorktime starts with.
     */
    public MaintOrderWorktime convertToMaintOrderWorktime(MaintOrderAppointment maintOrderAppointment) {
        MaintOrderWorktime appWt = new MaintOrderWorktime();

        appWt.setStartedAt(maintOrderAppointment.getStartedAt());
        appWt.setFinishedAt(maintOrderAppointment.getFinishedAt());
        appWt.setMaintOrder(maintOrderAppointment.getMaintOrder());
        appWt.setMaintOrderId(maintOrderAppointment.getMaintOrderId());

        appWt.setEmployee(maintOrderAppointment.getEmployee());
        appWt.setEmployeeId(maintOrderAppointment.getEmployeeId());

        appWt.setMaintAppointmentType(maintOrderAppointment.getMaintAppointmentType());
        appWt.setMaintAppointmentTypeId(maintOrderAppointment.getMaintAppointmentTypeId());
        appWt.setMaintAppointmentOriginId(maintOrderAppointment.getMaintAppointmentOriginId());

        appWt.setMaintOrderDefaultActivity(maintOrderAppointment.getMaintOrderDefaultActivity());
        appWt.setMaintOrderDefaultActivityId(maintOrderAppointment.getMaintOrderDefaultActivityId());
        appWt.setMaintOrderActivity(maintOrderAppointment.getMaintOrderActivity());
        appWt.setMaintOrderActivityId(maintOrderAppointment.getMaintOrderActivityId());

        return appWt;
    }

    @DatabaseField(columnName = "started_at")
    private String startedAt;

    public String getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(String type) {
        this.startedAt = type;
    }

    @DatabaseField(columnName = "finished_at")
    private String finishedAt;

    public String getFinishedAt() {
        return finishedAt;
    }

    public void setFinishedAt(String type) {
        this.finishedAt = type;
    }

    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    /**
     * Only maintOrderId is a column. This object is in-memory only and is null after a reload
     * until a caller sets it again.
     */
    protected MaintOrder maintOrder;

    public MaintOrder getMaintOrder() {
        return maintOrder;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        this.maintOrder = maintOrder;
    }

    @Expose
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "maint_order_mobile_id")
    protected MaintOrder maintOrderMobile;

    public MaintOrder getMaintOrderMobile() {
        return maintOrderMobile;
    }

    public void setMaintOrderMobile(MaintOrder maintOrderMobile) {
        this.maintOrderMobile = maintOrderMobile;
    }

    /**
     * The value is derived from the loaded order rather than stored in a field of its own, and it
     * is null when no mobile order is linked. Because of foreignAutoRefresh, the order is loaded
     * in full when the row is read.
     */
    public Integer getMaintOrderMobileId() {
        if (maintOrderMobile != null) {
            return maintOrderMobile.getIdMobile();
        }
        return null;
    }

    /**
     * The employee_id and maint_appointment_type_id columns are backed by these foreign objects.
     * ORMLite writes each object's id there and reloads the object whenever the row is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "maint_appointment_type_id")
    protected MaintAppointmentType maintAppointmentType;

    public MaintAppointmentType getMaintAppointmentType() {
        return maintAppointmentType;
    }

    public void setMaintAppointmentType(MaintAppointmentType maintAppointmentType) {
        this.maintAppointmentType = maintAppointmentType;
    }

    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "employee_id")
    protected Employee employee;

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    /**
     * This is a primitive long column, so it reads 0 when never set.
     */
    @DatabaseField(columnName = "diff_time")
    private long diffTime;

    public long getDiffTime() {
        return diffTime;
    }

    public void setDiffTime(long diffTime) {
        this.diffTime = diffTime;
    }

    @DatabaseField(columnName = "maint_order_default_activity_id")
    private Integer maintOrderDefaultActivityId;

    public Integer getMaintOrderDefaultActivityId() {
        return maintOrderDefaultActivityId;
    }

    public void setMaintOrderDefaultActivityId(Integer maintOrderDefaultActivityId) {
        this.maintOrderDefaultActivityId = maintOrderDefaultActivityId;
    }

    /**
     * This object and maintOrderActivity below are not columns. Only their Integer ids are
     * persisted.
     */
    private MaintOrderDefaultActivity maintOrderDefaultActivity;

    public MaintOrderDefaultActivity getMaintOrderDefaultActivity() {
        return maintOrderDefaultActivity;
    }

    public void setMaintOrderDefaultActivity(MaintOrderDefaultActivity maintOrderDefaultActivity) {
        this.maintOrderDefaultActivity = maintOrderDefaultActivity;
    }

    /**
     * This int and employeeId below are not persisted and default to 0. The stored employee and
     * type ids come from the foreign objects above, so setting only these ints leaves the saved
     * columns unchanged.
     */
    private int maintAppointmentTypeId;

    public int getMaintAppointmentTypeId() {
        return maintAppointmentTypeId;
    }

    public void setMaintAppointmentTypeId(int maintAppointmentTypeId) {
        this.maintAppointmentTypeId = maintAppointmentTypeId;
    }

    private int employeeId;

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    @DatabaseField(columnName = "maint_order_activity_id")
    private Integer maintOrderActivityId;

    public Integer getMaintOrderActivityId() {
        return maintOrderActivityId;
    }

    public void setMaintOrderActivityId(Integer maintOrderActivityId) {
        this.maintOrderActivityId = maintOrderActivityId;
    }

    private MaintOrderActivity maintOrderActivity;

    public MaintOrderActivity getMaintOrderActivity() {
        return maintOrderActivity;
    }

    public void setMaintOrderActivity(MaintOrderActivity maintOrderActivity) {
        this.maintOrderActivity = maintOrderActivity;
    }

    @DatabaseField(columnName = "maint_appointment_origin_id")
    protected Integer maintAppointmentOriginId;

    public Integer getMaintAppointmentOriginId() {
        return maintAppointmentOriginId;
    }

    public void setMaintAppointmentOriginId(Integer maintAppointmentOriginId) {
        this.maintAppointmentOriginId = maintAppointmentOriginId;
    }

    private double latStart;

    public double getLatStart() {
        return latStart;
    }

    public void setLatStart(double latStart) {
        this.latStart = latStart;
    }

    private double lngStart;

    public double getLngStart() {
        return lngStart;
    }

    public void setLngStart(double lngStart) {
        this.lngStart = lngStart;
    }

    private double latFinish;

    public double getLatFinish() {
        return latFinish;
    }

    public void setLatFinish(double latFinish) {
        this.latFinish = latFinish;
    }

    private double lngFinish;

    public double getLngFinish() {
        return lngFinish;
    }

    public void setLngFinish(double lngFinish) {
        this.lngFinish = lngFinish;
    }

}
