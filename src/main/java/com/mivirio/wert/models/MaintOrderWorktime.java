/*
 * Records time worked on a maintenance order, with its costs and overtime flag, in the
 * maint_order_worktimes table through ORMLite. References are stored in two styles. employee,
 * employeeTeam, maintAppointmentType and maintOrderMobile are foreign fields: the column holds the
 * referenced row's id, and ORMLite refreshes the object from its table when a worktime is read.
 * The order, default activity, activity and appointment origin are plain integer columns, and the
 * Integer id fields beside the foreign objects have no column. A second constructor builds a
 * worktime from a MaintOrderAppointment and marks it with isMaintOrderAppointment.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_worktimes")
public class MaintOrderWorktime extends BaseObject {

    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;

    /**
     * maintOrder has no column and is filled in memory only. The stored links to an order are
     * maintOrderId and the foreign maintOrderMobile.
     */
    protected MaintOrder maintOrder;

    /**
     * Because of foreignAutoRefresh, each worktime read from the table triggers a lookup of its
     * employee row, so the employee object arrives filled rather than holding only its id.
     */
    @DatabaseField(columnName = "employee_id", foreign = true, foreignAutoRefresh = true)
    protected Employee employee;
    /**
     * employeeId has no column, so it stays null after a read. The stored employee id is reached
     * through the foreign employee object.
     */
    private Integer employeeId;

    @DatabaseField(columnName = "employee_team_id", foreign = true, foreignAutoRefresh = true)
    protected EmployeeTeam employeeTeam;
    private Integer employeeTeamId;

    @DatabaseField(columnName = "maint_appointment_type_id", foreign = true, foreignAutoRefresh = true)
    protected MaintAppointmentType maintAppointmentType;
    private Integer maintAppointmentTypeId;

    /**
     * Here the pattern is reversed, and the same holds for maintOrderActivity below: only the id
     * is a column. A loaded worktime therefore has the id but a null activity object until one is
     * set.
     */
    private MaintOrderDefaultActivity maintOrderDefaultActivity;
    @DatabaseField(columnName = "maint_order_default_activity_id") private Integer maintOrderDefaultActivityId;

    private MaintOrderActivity maintOrderActivity;
    @DatabaseField(columnName = "maint_order_activity_id") private Integer maintOrderActivityId;

    @DatabaseField(columnName = "maint_appointment_origin_id")
    protected Integer maintAppointmentOriginId;

    /**
     * Expose marks this field for Gson instances configured to serialize only exposed fields; it
     * is the only field in this class with that annotation.
     */
    @Expose
    @DatabaseField(columnName = "maint_order_mobile_id", foreign = true, foreignAutoRefresh = true)
    protected MaintOrder maintOrderMobile;

    @DatabaseField(columnName = "started_at")
    private String startedAt;

    @DatabaseField(columnName = "finished_at")
    private String finishedAt;

    @DatabaseField(columnName = "worktime")
    private Float worktime;

    @DatabaseField(columnName = "hour_cost")
    private Float hourCost;

    /**
     * totalCost is stored as given; nothing here computes it from worktime and hourCost.
     */
    @DatabaseField(columnName = "total_cost")
    private Float totalCost;

    /**
     * Primitive boolean, so a new worktime is not overtime until setOvertime(true) is called.
     */
    @DatabaseField(columnName = "is_overtime")
    private boolean isOvertime;

    private String metaErrors;

    /**
     * Public and without a column. It is true only for objects built by the appointment
     * constructor, and false for rows loaded by ORMLite or made with the no-argument constructor.
     */
    public boolean isMaintOrderAppointment;

    /**
     * ORMLite needs a no-argument constructor to create objects from table rows; this one leaves
     * every field at its default.
     */
    public MaintOrderWorktime()
    {

    }

    /**
     * A null appointment throws NullPointerException at the first read. Fields not copied keep
     * their defaults: maintOrder, employeeId, employeeTeam, employeeTeamId, hourCost, totalCost
     * and maintOrderMobile stay null, and isOvertime stays false.
     */
    public MaintOrderWorktime(MaintOrderAppointment moa)
    {
        this.employee = moa.getEmployee();
        this.maintOrderDefaultActivity = moa.getMaintOrderDefaultActivity();
        this.maintOrderDefaultActivityId= moa.getMaintOrderDefaultActivityId();
        this.maintOrderActivity = moa.getMaintOrderActivity();
        this.maintOrderActivityId = moa.getMaintOrderActivityId();
        this.maintAppointmentType= moa.getMaintAppointmentType();
        this.maintAppointmentTypeId= moa.getMaintAppointmentTypeId();
        this.maintAppointmentOriginId = moa.getMaintAppointmentOriginId();
        this.maintOrderId = moa.getMaintOrderId();
        this.startedAt = moa.getStartedAt();
        this.finishedAt = moa.getFinishedAt();
        // getDiffTime's result is narrowed to float before it is stored as the worktime; this
        // constructor applies no unit conversion.
        this.worktime = (float)moa.getDiffTime();
        this.isMaintOrderAppointment = true;
    }

    public MaintOrder getMaintOrder() {
        return maintOrder;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        this.maintOrder = maintOrder;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public EmployeeTeam getEmployeeTeam() {
        return employeeTeam;
    }

    public void setEmployeeTeam(EmployeeTeam employeeTeam) {
        this.employeeTeam = employeeTeam;
    }

    public MaintAppointmentType getMaintAppointmentType() {
        return maintAppointmentType;
    }

    public void setMaintAppointmentType(MaintAppointmentType maintAppointmentType) {
        this.maintAppointmentType = maintAppointmentType;
    }

    public Float getWorktime() {
        return worktime;
    }

    public void setWorktime(Float worktime) {
        this.worktime = worktime;
    }

    public Float getHourCost() {
        return hourCost;
    }

    public void setHourCost(Float hourCost) {
        this.hourCost = hourCost;
    }

    public Float getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(Float totalCost) {
        this.totalCost = totalCost;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    public String getFinishedAt() {
        return finishedAt;
    }

    public void setFinishedAt(String finishedAt) {
        this.finishedAt = finishedAt;
    }

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    public boolean isOvertime() {
        return isOvertime;
    }

    public void setOvertime(boolean overtime) {
        isOvertime = overtime;
    }

    public MaintOrder getMaintOrderMobile() {
        return maintOrderMobile;
    }

    public void setMaintOrderMobile(MaintOrder maintOrderMobile) {
        this.maintOrderMobile = maintOrderMobile;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public Integer getEmployeeTeamId() {
        return employeeTeamId;
    }

    public void setEmployeeTeamId(Integer employeeTeamId) {
        this.employeeTeamId = employeeTeamId;
    }

    public Integer getMaintAppointmentTypeId() {
        return maintAppointmentTypeId;
    }

    public void setMaintAppointmentTypeId(Integer maintAppointmentTypeId) {
        this.maintAppointmentTypeId = maintAppointmentTypeId;
    }

    public MaintOrderDefaultActivity getMaintOrderDefaultActivity() {
        return maintOrderDefaultActivity;
    }

    public void setMaintOrderDefaultActivity(MaintOrderDefaultActivity maintOrderDefaultActivity) {
        this.maintOrderDefaultActivity = maintOrderDefaultActivity;
    }

    public Integer getMaintOrderDefaultActivityId() {
        return maintOrderDefaultActivityId;
    }

    public void setMaintOrderDefaultActivityId(Integer maintOrderDefaultActivityId) {
        this.maintOrderDefaultActivityId = maintOrderDefaultActivityId;
    }

    public Integer getMaintOrderActivityId() {
        return maintOrderActivityId;
    }

    public void setMaintOrderActivityId(Integer maintOrderActivityId) {
        this.maintOrderActivityId = maintOrderActivityId;
    }

    public MaintOrderActivity getMaintOrderActivity() {
        return maintOrderActivity;
    }

    public void setMaintOrderActivity(MaintOrderActivity maintOrderActivity) {
        this.maintOrderActivity = maintOrderActivity;
    }

    public Integer getMaintAppointmentOriginId() {
        return maintAppointmentOriginId;
    }

    public void setMaintAppointmentOriginId(Integer maintAppointmentOriginId) {
        this.maintAppointmentOriginId = maintAppointmentOriginId;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String v) {
        metaErrors = v;
    }


}
