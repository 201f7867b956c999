/*
 * Maps one row of the working_range_executions table through ORMLite, linking an employee to a
 * working range on a given work date, with text audit stamps and a numeric update stamp. Only the
 * employee and workingRange links carry @Expose, so a Gson instance built to exclude fields
 * without that annotation reads and writes just those two.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "working_range_executions")
public class WorkingRangeExecution {
    /**
     * Left null on a new object so ORMLite generates the key on insert; allowGeneratedIdInsert
     * lets an id set by the caller be inserted as given instead.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "id")
    private Integer id;

    /**
     * The column stores only the employee's id, and foreignAutoRefresh makes ORMLite load the full
     * Employee each time this row is read, which costs one extra query per row; the working range
     * below behaves the same way.
     */
    @Expose
    @DatabaseField(foreign = true, columnName = "employee_id", foreignAutoRefresh = true)
    protected Employee employee;

    @Expose
    @DatabaseField(foreign = true, columnName = "working_range_id", foreignAutoRefresh = true)
    protected WorkingRange workingRange;

    @DatabaseField(columnName = "work_date")
    private String workDate;

    @DatabaseField(columnName = "created_at")
    private String createdAt;

    @DatabaseField(columnName = "updated_at")
    private String updatedAt;

    /**
     * This is a primitive, so it reads 0 until set, while the String stamps stay null; nothing
     * here keeps it in step with updatedAt.
     */
    @DatabaseField(columnName = "updated_at_timestamp")
    private long updatedAtTimeStamp;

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

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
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
