/*
 * Holds one position report for an employee: latitude and longitude, an update frequency, a
 * locomotion type id, and the tracking device's numeric and unique ids. Unlike Employee it carries
 * no ORMLite annotations, so nothing here maps it to a local table.
 */
package com.mivirio.wert.models;

public class EmployeeGeolocation extends BaseObjectSynchronize {

    /**
     * employeeId and the employee reference are set independently, and neither setter updates the
     * other.
     */
    private Integer employeeId;
    /**
     * Coordinates are boxed Floats, so a record without a position keeps them null.
     */
    private Float lat;
    private Float lng;
    private Integer updateFrequency;
    private Integer employeeLocomotionTypeId;
    /**
     * The tracking device has both a string unique id and an Integer id, kept as two separate
     * fields.
     */
    private String tracksisDeviceUniqueId;
    private Integer tracksisDeviceId;
    private Employee employee;

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public Float getLat() {
        return lat;
    }

    public void setLat(Float lat) {
        this.lat = lat;
    }

    public Float getLng() {
        return lng;
    }

    public void setLng(Float lng) {
        this.lng = lng;
    }

    public String getTracksisDeviceUniqueId() {
        return tracksisDeviceUniqueId;
    }

    public void setTracksisDeviceUniqueId(String tracksisDeviceUniqueId) {
        this.tracksisDeviceUniqueId = tracksisDeviceUniqueId;
    }

    public Integer getTracksisDeviceId() {
        return tracksisDeviceId;
    }

    public void setTracksisDeviceId(Integer tracksisDeviceId) {
        this.tracksisDeviceId = tracksisDeviceId;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public Integer getUpdateFrequency() {
        return updateFrequency;
    }

    public void setUpdateFrequency(Integer updateFrequency) {
        this.updateFrequency = updateFrequency;
    }

    public Integer getEmployeeLocomotionTypeId() {
        return employeeLocomotionTypeId;
    }

    public void setEmployeeLocomotionTypeId(Integer employeeLocomotionTypeId) {
        this.employeeLocomotionTypeId = employeeLocomotionTypeId;
    }
}
