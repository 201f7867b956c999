/*
 * Maps rows of execute_simple_checklist_appointment_invalids with the same fields as
 * ExecuteSimpleChecklistAppointment: checklist id, employee id, start and finish strings and a
 * nullable worktime. Both classes extend BaseObject and use the inherited needSync field through
 * an overriding setter. They are stored in separate tables, so a row saved as one type is not
 * returned when querying the other.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "execute_simple_checklist_appointment_invalids")
public class ExecuteSimpleChecklistAppointmentInvalid extends BaseObject {

    @DatabaseField(columnName = "execute_simple_checklist_id")
    private Integer executeSimpleChecklistId;

    @DatabaseField(columnName = "employee_id")
    private Integer employeeId;

    @DatabaseField(columnName = "started_at")
    private String startedAt;

    @DatabaseField(columnName = "finished_at")
    private String finishedAt;

    /**
     * This is a boxed Float, so worktime may be null; nothing here computes it from startedAt and
     * finishedAt.
     */
    @DatabaseField(columnName = "worktime")
    private Float worktime;

    public Integer getExecuteSimpleChecklistId() {
        return executeSimpleChecklistId;
    }

    public void setExecuteSimpleChecklistId(Integer executeSimpleChecklistId) {
        this.executeSimpleChecklistId = executeSimpleChecklistId;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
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

    public Float getWorktime() {
        return worktime;
    }

    public void setWorktime(Float worktime) {
        this.worktime = worktime;
    }

    public boolean isNeedSync() {
        return needSync;
    }

    @Override
    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    /**
     * Returns an empty string rather than any field value.
     */
    @Override
    public String toString() {
        return "";
    }
}
