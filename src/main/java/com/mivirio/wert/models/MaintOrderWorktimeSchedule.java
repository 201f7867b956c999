/*
 * Maps one row of the maint_order_worktime_schedules table for ORMLite. Each row ties an employee,
 * a specialty and an estimated-worktime entry to a maintenance order, along with timing, lateness
 * and overtime values. ORMLite reads and writes each annotated field from its named column. It
 * loads the three foreign references from their own tables whenever a row is fetched. The order is
 * linked only through the maintOrderId column; the maintOrder object is kept in memory beside it,
 * and neither setter updates the other.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "maint_order_worktime_schedules")
public class MaintOrderWorktimeSchedule extends BaseObjectSynchronize {

    /**
     * Has no DatabaseField annotation, so ORMLite neither stores nor loads it. After a query it
     * stays null unless code sets it, and setMaintOrder leaves maintOrderId unchanged.
     */
    protected MaintOrder maintOrder;
    /**
     * Only the employee's id is written to employee_id. With foreignAutoRefresh, ORMLite runs an
     * extra lookup for each fetched row to fill in the whole Employee, and the same holds for the
     * two references below.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "employee_id")
    protected Employee employee;

    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "specialty_id")
    protected Specialty specialty;

    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "maint_order_est_worktime_id")
    protected MaintOrderEstWorktime maintOrderEstWorktime;

    @DatabaseField(columnName = "allow_overtime")
    private boolean allowOvertime;

    @DatabaseField(columnName = "maint_order_service_type_color")
    private String maintOrderServiceTypeColor;
    @DatabaseField(columnName = "is_late")
    private boolean isLate;
    /**
     * Boxed so the column can be empty; a caller that unboxes it to a float gets a
     * NullPointerException when it is null.
     */
    @DatabaseField(columnName = "intended_worktime")
    private Float intendedWorktime;
    @DatabaseField(columnName = "type")
    private String type;
    /**
     * Start and finish are kept as raw text; this class neither parses them nor checks that one
     * comes before the other.
     */
    @DatabaseField(columnName = "start_at")
    private String startAt;
    @DatabaseField(columnName = "finish_at")
    private String finishAt;

    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;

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

    public Specialty getSpecialty() {
        return specialty;
    }

    public void setSpecialty(Specialty specialty) {
        this.specialty = specialty;
    }

    public MaintOrderEstWorktime getMaintOrderEstWorktime() {
        return maintOrderEstWorktime;
    }

    public void setMaintOrderEstWorktime(MaintOrderEstWorktime maintOrderEstWorktime) {
        this.maintOrderEstWorktime = maintOrderEstWorktime;
    }

    public boolean isAllowOvertime() {
        return allowOvertime;
    }

    public void setAllowOvertime(boolean allowOvertime) {
        this.allowOvertime = allowOvertime;
    }

    public String getMaintOrderServiceTypeColor() {
        return maintOrderServiceTypeColor;
    }

    public void setMaintOrderServiceTypeColor(String maintOrderServiceTypeColor) {
        this.maintOrderServiceTypeColor = maintOrderServiceTypeColor;
    }

    public boolean isLate() {
        return isLate;
    }

    public void setLate(boolean late) {
        isLate = late;
    }

    public Float getIntendedWorktime() {
        return intendedWorktime;
    }

    public void setIntendedWorktime(Float intendedWorktime) {
        this.intendedWorktime = intendedWorktime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartAt() {
        return startAt;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public String getFinishAt() {
        return finishAt;
    }

    public void setFinishAt(String finishAt) {
        this.finishAt = finishAt;
    }

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

}
