/*
 * Maps an employee row of the ORMLite table "employees": name, registration, photo, flags and
 * nullable ids of type, team, specialty, area, shift, calendar and work center. The Area,
 * EmployeeTeam, Specialty and User references have no column and are held only in memory once a
 * caller sets them. getPhoto turns a stored http photo address into a request URL by appending the
 * device registration's auth key and device id and MivirioClient's current token. toString labels
 * the employee by registration and name.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.utils.Utils;

@DatabaseTable(tableName = "employees")
public class Employee extends BaseObjectSynchronize {

    /**
     * Same three values as the constants in EmployeeType.
     */
    public static final int MAINTAINER = 1;
    public static final int OPERATOR = 2;
    public static final int EMPLOYEE = 3;

    /**
     * canBeNull = false makes the column NOT NULL, so persisting an Employee built with the
     * no-argument constructor and never given a name fails in the database.
     */
    @DatabaseField(columnName = "name", canBeNull = false)
    private String name;

    @DatabaseField(columnName = "registration")
    private String registration;

    @DatabaseField(columnName = "photo")
    private String photo;

    @DatabaseField(columnName = "is_active")
    private boolean isActive;

    @DatabaseField(columnName = "is_team_leader")
    private boolean isTeamLeader;

    /**
     * Ids are boxed Integers, so a row can leave a relation unset as null rather than 0.
     */
    @DatabaseField(columnName = "employee_type_id")
    private Integer employeeTypeId;

    @DatabaseField(columnName = "employee_team_id")
    private Integer employeeTeamId;

    @DatabaseField(columnName = "specialty_id")
    private Integer specialtyId;

    @DatabaseField(columnName = "area_id")
    private Integer areaId;

    @DatabaseField(columnName = "working_shift_id")
    private Integer workingShiftId;

    @DatabaseField(columnName = "calendar_id")
    protected Integer calendarId;

    @DatabaseField(columnName = "work_center_id")
    protected Integer workCenterId;

    @DatabaseField(columnName = "share_geolocation")
    protected boolean shareGeolocation;

    @DatabaseField(columnName = "phone")
    protected String phone;

    /**
     * Not annotated, so ORMLite neither stores nor loads it; it stays null until setSpecialty is
     * called, and the same holds for area, employeeTeam and user.
     */
    private Specialty specialty;

    private Area area;

    private EmployeeTeam employeeTeam;

    protected User user;

    /**
     * No-argument constructor that ORMLite uses to build instances when reading rows.
     */
    public Employee() {
    }

    public Employee(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegistration() {
        return registration;
    }

    public void setRegistration(String registration) {
        this.registration = registration;
    }

    /**
     * Null and values not starting with "http", such as a local path, come back unchanged. For an
     * http address P the result is P?origin=app&auth_key=K&device_id=D&token=T. K and D come from
     * the device registration and are left empty when there is none. T is MivirioClient.token as
     * it stands at call time.
     */
    public String getPhoto() {
        String auth_key = "";
        String dev_id = "";
        if (this.photo != null && !this.photo.startsWith("http")) return this.photo;
        if (this.photo != null) {
            // Any failure while reading the registration is reported through Utils.errorShows and
            // does not stop the URL from being built; values already read are kept and the rest
            // stay empty.
            try {
                if (MivirioApplication.getDeviceRegistration() != null) {
                    auth_key = MivirioApplication.getDeviceRegistration().getAuthKey();
                    dev_id = MivirioApplication.getDeviceRegistration().getDeviceId();
                }
            } catch (Exception ex) {
                Utils.errorShows(ex);
            }
            return this.photo + "?origin=app&auth_key=" + auth_key + "&device_id=" + dev_id + "&token=" + MivirioClient.token;
        }
        return this.photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public Integer getEmployeeTeamId() {
        return employeeTeamId;
    }

    public void setEmployeeTeamId(Integer employeeTeamId) {
        this.employeeTeamId = employeeTeamId;
    }

    public Integer getEmployeeTypeId() {
        return employeeTypeId;
    }

    public void setEmployeeTypeId(Integer employeeTypeId) {
        this.employeeTypeId = employeeTypeId;
    }

    public Integer getSpecialtyId() {
        return specialtyId;
    }

    public void setSpecialtyId(Integer specialtyId) {
        this.specialtyId = specialtyId;
    }

    public Integer getWorkingShiftId() {
        return workingShiftId;
    }

    public void setWorkingShiftId(Integer workingShiftId) {
        this.workingShiftId = workingShiftId;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isTeamLeader() {
        return isTeamLeader;
    }

    public void setTeamLeader(boolean teamLeader) {
        isTeamLeader = teamLeader;
    }

    public Integer getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(Integer calendarId) {
        this.calendarId = calendarId;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public EmployeeTeam getEmployeeTeam() {
        return employeeTeam;
    }

    public void setEmployeeTeam(EmployeeTeam employeeTeam) {
        this.employeeTeam = employeeTeam;
    }

    public Specialty getSpecialty() {
        return specialty;
    }

    public void setSpecialty(Specialty specialty) {
        this.specialty = specialty;
    }

    public boolean isShareGeoLocation() {
        return shareGeolocation;
    }

    public void setShareGeoLocation(boolean shareGeoLocation) {
        this.shareGeolocation = shareGeoLocation;
    }

    public Integer getWorkCenterId() {
        return workCenterId;
    }

    public void setWorkCenterId(Integer workCenterId) {
        this.workCenterId = workCenterId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Registration R and name N give "R-N"; with a null registration the label is just N.
     */
    @Override
    public String toString() {
        if (registration != null) {
            return registration + "-" + name;
        } else {
            return name;
        }
    }
}
