/*
 * Holds one appointment linked to a waste collection as plain fields with getters and setters,
 * with no logic between them. Related records are stored both as objects and as ids, and setting
 * one never updates the other.
 */
package com.mivirio.wert.models;

public class WasteCollectionAppointment extends BaseObject {
    private String startedAt;
    private String finishedAt;

    /**
     * Protected rather than private, so subclasses and classes in this package can read it
     * directly without the getter.
     */
    protected MaintAppointmentType maintAppointmentType;
    /**
     * A primitive int, unlike most ids here. It reads 0 until set and cannot hold null, so passing
     * a null Integer to its setter throws NullPointerException on unboxing.
     */
    private int maintAppointmentTypeId;

    private Integer maintOrderDefaultActivityId;
    private MaintOrderDefaultActivity maintOrderDefaultActivity;
    /**
     * Kept only as an id, with no object field beside it in this class.
     */
    protected Integer maintAppointmentOriginId;

    protected Employee employee;
    /**
     * Also a primitive int, with the same 0 default and the same unboxing rule. Mind this when
     * copying from the Integer employeeId of WasteCollectionWorktime.
     */
    private int employeeId;

    /**
     * Protected like the type and employee, so a subclass can set the collection and its id
     * directly; neither write updates the other.
     */
    protected WasteCollection wasteCollection;
    protected Integer wasteCollectionId;

    /**
     * Id only, with no object counterpart, while WasteCollection holds both the asset use object
     * and its id.
     */
    protected Integer wasteCollectionAssetUseId;

    private Integer maintOrderActivityId;
    private MaintOrderActivity maintOrderActivity;

    /**
     * Stored as text, with no parsing and no check that it comes before finishedAt.
     */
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

    public MaintAppointmentType getMaintAppointmentType() {
        return maintAppointmentType;
    }

    public void setMaintAppointmentType(MaintAppointmentType maintAppointmentType) {
        this.maintAppointmentType = maintAppointmentType;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public Integer getMaintOrderDefaultActivityId() {
        return maintOrderDefaultActivityId;
    }

    public void setMaintOrderDefaultActivityId(Integer maintOrderDefaultActivityId) {
        this.maintOrderDefaultActivityId = maintOrderDefaultActivityId;
    }

    public MaintOrderDefaultActivity getMaintOrderDefaultActivity() {
        return maintOrderDefaultActivity;
    }

    public void setMaintOrderDefaultActivity(MaintOrderDefaultActivity maintOrderDefaultActivity) {
        this.maintOrderDefaultActivity = maintOrderDefaultActivity;
    }

    public int getMaintAppointmentTypeId() {
        return maintAppointmentTypeId;
    }

    public void setMaintAppointmentTypeId(int maintAppointmentTypeId) {
        this.maintAppointmentTypeId = maintAppointmentTypeId;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public Integer getMaintOrderActivityId() {
        return maintOrderActivityId;
    }

    public void setMaintOrderActivityId(Integer maintOrderActivityId) {
        this.maintOrderActivityId = maintOrderActivityId;
    }

    public MaintOrderActivity getMaintOrderActivity() {
        return maintOrderActivity;
    }

    public void setMaintOrderActivity(MaintOrderActivity maintOrderActivity) {
        this.maintOrderActivity = maintOrderActivity;
    }

    public Integer getMaintAppointmentOriginId() {
        return maintAppointmentOriginId;
    }

    public void setMaintAppointmentOriginId(Integer maintAppointmentOriginId) {
        this.maintAppointmentOriginId = maintAppointmentOriginId;
    }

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

    public Integer getWasteCollectionAssetUseId() {
        return wasteCollectionAssetUseId;
    }

    public void setWasteCollectionAssetUseId(Integer wasteCollectionAssetUseId) {
        this.wasteCollectionAssetUseId = wasteCollectionAssetUseId;
    }

}
