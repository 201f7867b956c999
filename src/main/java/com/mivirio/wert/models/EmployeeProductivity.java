/*
 * Maps one row of the ORMLite table "employee_productivity", keyed by the employee id. Each row
 * holds availability, worktime and productivity figures, a schedule counterpart for each, an
 * estimated worktime, and its own created, updated and deleted markers. It does not extend
 * BaseObjectSynchronize, so these marker fields are declared here. Every figure is a primitive
 * float that defaults to 0, and toString renders all fields on one line.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "employee_productivity")
public class EmployeeProductivity {

    /**
     * The employee id doubles as the primary key. With generatedId the database assigns the key
     * while the field is still 0, and allowGeneratedIdInsert lets a value set through
     * setEmployeeId, such as 17, be inserted as the key so the row matches that employee.
     */
    @DatabaseField(columnName = "id", generatedId = true, allowGeneratedIdInsert = true)
    private int employeeId;

    @DatabaseField(columnName = "availability")
    private float availability;

    @DatabaseField(columnName = "worktime")
    private float worktime;

    @DatabaseField(columnName = "productivity")
    private float productivity;

    @DatabaseField(columnName = "availability_schedule")
    private float availabilitySchedule;

    @DatabaseField(columnName = "worktime_schedule")
    private float worktimeSchedule;

    @DatabaseField(columnName = "productivity_schedule")
    private float productivitySchedule;

    @DatabaseField(columnName = "estimated_worktime")
    private float estimatedWorktime;

    /**
     * Creation, update and deletion times are kept as strings, and a separate long column,
     * updatedAtTimeStamp, sits beside them.
     */
    @DatabaseField(columnName = "created_at")
    private String createdAt;

    @DatabaseField(columnName = "updated_at")
    private String updatedAt;

    @DatabaseField(columnName = "updated_at_timestamp")
    private long updatedAtTimeStamp;

    @DatabaseField(columnName = "deleted_at")
    private String deletedAt;

    /**
     * ORMLite needs this no-argument constructor to create instances when reading rows.
     */
    public EmployeeProductivity(){}

    /**
     * This is the only way to set the key before insert; a value left at 0 lets the database
     * generate the key instead.
     */
    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public float getAvailability() {
        return availability;
    }

    public void setAvailability(float availability) {
        this.availability = availability;
    }

    public float getWorktime() {
        return worktime;
    }

    public void setWorktime(float worktime) {
        this.worktime = worktime;
    }

    public float getProductivity() {
        return productivity;
    }

    public void setProductivity(float productivity) {
        this.productivity = productivity;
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

    public int getEmployeeId() {
        return employeeId;
    }

    public float getAvailabilitySchedule() {
        return availabilitySchedule;
    }

    public void setAvailabilitySchedule(float availabilitySchedule) {
        this.availabilitySchedule = availabilitySchedule;
    }

    public float getWorktimeSchedule() {
        return worktimeSchedule;
    }

    public void setWorktimeSchedule(float worktimeSchedule) {
        this.worktimeSchedule = worktimeSchedule;
    }

    public float getProductivitySchedule() {
        return productivitySchedule;
    }

    public void setProductivitySchedule(float productivitySchedule) {
        this.productivitySchedule = productivitySchedule;
    }

    public float getEstimatedWorktime() {
        return estimatedWorktime;
    }

    public void setEstimatedWorktime(float estimatedWorktime) {
        this.estimatedWorktime = estimatedWorktime;
    }

    /**
     * String fields are wrapped in single quotes, so a null createdAt prints as createdAt='null'.
     * Numbers print as Java renders them, for example availability=0.0 for an unset float.
     */
    @Override
    public String toString() {
        return "EmployeeProductivity{" +
                "employeeId=" + employeeId +
                ", availability=" + availability +
                ", worktime=" + worktime +
                ", productivity=" + productivity +
                ", availabilitySchedule=" + availabilitySchedule +
                ", worktimeSchedule=" + worktimeSchedule +
                ", productivitySchedule=" + productivitySchedule +
                ", estimatedWorktime=" + estimatedWorktime +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", updatedAtTimeStamp=" + updatedAtTimeStamp +
                ", deletedAt='" + deletedAt + '\'' +
                '}';
    }
}
