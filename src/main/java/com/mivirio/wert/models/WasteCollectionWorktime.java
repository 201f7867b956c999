/*
 * Holds one block of work time booked against a waste collection. The record links an employee, an
 * appointment type, a waste and the appointment it came from, each as an object and as an id.
 * Everything is a plain getter or setter, with no checks and no link kept between an object and
 * its id.
 */
package com.mivirio.wert.models;

/**
 * No constructor is declared, so Java supplies a no-argument one and every field starts null.
 */
public class WasteCollectionWorktime extends BaseObject {
    private WasteCollection wasteCollection;
    private Integer wasteCollectionId;
    private Employee employee;
    /**
     * Integer, so it can be null, while WasteCollectionAppointment keeps employeeId and
     * maintAppointmentTypeId as int. Copying a null from here into that class's setters throws
     * NullPointerException on unboxing.
     */
    private Integer employeeId;
    private MaintAppointmentType maintAppointmentType;
    private Integer maintAppointmentTypeId;
    /**
     * Stored as given, not computed from startedAt and finishedAt. Nothing here keeps the three
     * values consistent.
     */
    private Float worktime;
    private String startedAt;
    private String finishedAt;
    private Waste waste;
    private Integer wasteId;
    private WasteCollectionAppointment wasteCollectionAppointment;
    /**
     * Links back to the appointment by object and by id, and setting one does not fill in the
     * other.
     */
    private Integer wasteCollectionAppointmentId;

    public WasteCollection getWasteCollection() {
        return wasteCollection;
    }

    public void setWasteCollection(WasteCollection wasteCollection) {
        this.wasteCollection = wasteCollection;
    }

    public Integer getWasteCollectionId() {
        return wasteCollectionId;
    }

    public void setWasteCollectionId(Integer wasteCollectionId) {
        this.wasteCollectionId = wasteCollectionId;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public MaintAppointmentType getMaintAppointmentType() {
        return maintAppointmentType;
    }

    public void setMaintAppointmentType(MaintAppointmentType maintAppointmentType) {
        this.maintAppointmentType = maintAppointmentType;
    }

    public Integer getMaintAppointmentTypeId() {
        return maintAppointmentTypeId;
    }

    public void setMaintAppointmentTypeId(Integer maintAppointmentTypeId) {
        this.maintAppointmentTypeId = maintAppointmentTypeId;
    }

    public Float getWorktime() {
        return worktime;
    }

    public void setWorktime(Float worktime) {
        this.worktime = worktime;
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

    public Waste getWaste() {
        return waste;
    }

    public void setWaste(Waste waste) {
        this.waste = waste;
    }

    public Integer getWasteId() {
        return wasteId;
    }

    public void setWasteId(Integer wasteId) {
        this.wasteId = wasteId;
    }

    public WasteCollectionAppointment getWasteCollectionAppointment() {
        return wasteCollectionAppointment;
    }

    public void setWasteCollectionAppointment(WasteCollectionAppointment wasteCollectionAppointment) {
        this.wasteCollectionAppointment = wasteCollectionAppointment;
    }

    public Integer getWasteCollectionAppointmentId() {
        return wasteCollectionAppointmentId;
    }

    public void setWasteCollectionAppointmentId(Integer wasteCollectionAppointmentId) {
        this.wasteCollectionAppointmentId = wasteCollectionAppointmentId;
    }

}
