/*
 * ORMLite row of table areas_employee_teams linking an area id to an employee team id; both
 * columns allow null and have plain getters and setters. Neither is a foreign field, so no related
 * object is loaded.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "areas_employee_teams")
public class AreasEmployeeTeam extends BaseObjectSynchronize {

    @DatabaseField(columnName = "employee_team_id")
    protected Integer employeeTeamId;
    @DatabaseField(columnName = "area_id")
    protected Integer areaId;

    public Integer getEmployeeTeamId() {
        return employeeTeamId;
    }

    public void setEmployeeTeamId(Integer employeeTeamId) {
        this.employeeTeamId = employeeTeamId;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }
}
