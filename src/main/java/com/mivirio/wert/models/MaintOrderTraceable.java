/*
 * Holds an employee's tracking state on a maintenance order: acceptance, on-the-way and arrival
 * flags plus an eta string. It declares no ORMLite annotations. The four String constants name the
 * stages, but nothing in this class maps the flags to them.
 */
package com.mivirio.wert.models;

public class MaintOrderTraceable extends BaseObjectSynchronize {

    public static final String WAITING = "WAITING";
    public static final String ACCEPTED = "ACCEPTED";
    public static final String ON_THE_WAY = "ON_THE_WAY";
    public static final String HAS_ARRIVED = "HAS_ARRIVED";

    protected Integer maintOrderId;
    protected Integer employeeId;
    /**
     * The flags are boxed Booleans with no default, so hasAccepted, hasArrived and getOnTheWay
     * return null until set. Using one directly as a condition then throws NullPointerException.
     */
    protected Boolean hasAccepted;
    protected Boolean hasArrived;
    protected String eta;
    protected Boolean isOnTheWay;


    private String metaErrors;

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public Boolean hasAccepted() {
        return hasAccepted;
    }

    public void setHasAccepted(Boolean hasAccepted) {
        this.hasAccepted = hasAccepted;
    }

    public Boolean hasArrived() {
        return hasArrived;
    }

    public void setHasArrived(Boolean hasArrived) {
        this.hasArrived = hasArrived;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public Boolean getOnTheWay() {
        return isOnTheWay;
    }

    /**
     * Writes the isOnTheWay field; getOnTheWay reads it back.
     */
    public void isOnTheWay(Boolean isOnTheWay) {
        this.isOnTheWay = isOnTheWay;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String v) {
        metaErrors = v;
    }

}
