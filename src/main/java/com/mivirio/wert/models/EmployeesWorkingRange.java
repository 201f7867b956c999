/*
 * Maps the employees_working_ranges table through ORMLite, linking one employee to one working
 * range with a first work day and created, updated and deleted markers. The employee and working
 * range are foreign fields, stored as ids and loaded again as objects when a row is read. Only
 * those two fields carry @Expose, so a Gson instance set to serialize exposed fields only would
 * output just them.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "employees_working_ranges")
public class EmployeesWorkingRange {

    /**
     * The database generates the id on insert, and allowGeneratedIdInsert lets a row that already
     * has an id set be inserted with that id.
     */
    @DatabaseField(columnName = "id", generatedId = true, allowGeneratedIdInsert = true)
    private Integer id;

    /**
     * The column holds the employee id, and foreignAutoRefresh makes ORMLite load the full
     * employee when this row is queried.
     */
    @Expose
    @DatabaseField(foreign = true,
            foreignAutoRefresh = true,
            columnName = "employee_id")
    protected Employee employee;

    /**
     * The working range is held as a WorkingRange reference stored in working_range_id.
     */
    @Expose
    @DatabaseField(foreign = true,
            foreignAutoRefresh = true,
            columnName = "working_range_id")
    protected WorkingRange workingRange;

    /**
     * Stored as a plain string; nothing here parses it.
     */
    @DatabaseField(columnName = "first_work_day")
    private String firstWorkDay;

    @DatabaseField(columnName = "created_at")
    private String createdAt;

    @DatabaseField(columnName = "updated_at")
    private String updatedAt;

    /**
     * A primitive long that defaults to 0, kept alongside the updatedAt string; nothing in this
     * class keeps the two consistent.
     */
    @DatabaseField(columnName = "updated_at_timestamp")
    private long updatedAtTimeStamp;

    /**
     * Left null unless set; nothing here reads it to filter rows.
     */
    @DatabaseField(columnName = "deleted_at")
    private String deletedAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public WorkingRange getWorkingRange() {
        return workingRange;
    }

    public void setWorkingRange(WorkingRange workingRange) {
        this.workingRange = workingRange;
    }

    public String getFirstWorkDay() {
        return firstWorkDay;
    }

    public void setFirstWorkDay(String firstWorkDay) {
        this.firstWorkDay = firstWorkDay;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getUpdatedAtTimeStamp() {
        return updatedAtTimeStamp;
    }

    public void setUpdatedAtTimeStamp(long updatedAtTimeStamp) {
        this.updatedAtTimeStamp = updatedAtTimeStamp;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }
}
