/*
 * Persists one assignment of an employee to an employee team, dated by dateProg, as a row of an
 * ORMLite table. Both links are foreign columns with auto refresh, so a queried row arrives with
 * its Employee and EmployeeTeam loaded from their own tables.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "prog_employee_teams")
public class ProgEmployeeTeam extends BaseObjectSynchronize {
    @DatabaseField(columnName = "employee_id", foreign = true, foreignAutoRefresh = true)
    private Employee employee;

    @DatabaseField(columnName = "employee_team_id", foreign = true, foreignAutoRefresh = true)
    private EmployeeTeam employeeTeam;

    /**
     * Stored as free text; nothing here enforces a date format.
     */
    @DatabaseField(columnName = "date_prog")
    private String dateProg;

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

    public String getDateProg() {
        return dateProg;
    }

    public void setDateProg(String dateProg) {
        this.dateProg = dateProg;
    }
}
