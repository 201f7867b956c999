/*
 * Holds one alert about a maintenance order. The alert has persisted columns for the employee,
 * team, order id, title, message, acceptance and reason, plus a MaintOrder object and an error
 * text that ORMLite never stores. Getters and setters pass values through unchanged.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class MaintOrderAlert extends BaseObjectSynchronize {

    public MaintOrderAlert() { }

    @DatabaseField(columnName = "employee_id")
    protected Integer employeeId;

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    @DatabaseField(columnName = "employee_team_id")
    protected Integer employeeTeamId;

    public Integer getEmployeeTeamId() {
        return employeeTeamId;
    }

    public void setEmployeeTeamId(Integer employeeTeamId) {
        this.employeeTeamId = employeeTeamId;
    }

    @DatabaseField(columnName = "maint_order_id")
    protected Integer maintOrderId;

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    @DatabaseField(columnName = "title")
    protected String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The field and its accessors use the underscore name alert_message as it stands. toString
     * returns this value too.
     */
    @DatabaseField(columnName = "alert_message")
    protected String alert_message;

    public String getAlert_message() {
        return alert_message;
    }

    public void setAlert_message(String alert_message) {
        this.alert_message = alert_message;
    }

    /**
     * This is a primitive boolean, so an alert that was never accepted reads as false rather than
     * null.
     */
    @DatabaseField(columnName = "is_accepted")
    protected boolean isAccepted;

    public boolean isAccepted() {
        return isAccepted;
    }

    public void setAccepted(boolean accepted) {
        isAccepted = accepted;
    }

    private String metaErrors;

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    @SerializedName("maint_order")
    protected MaintOrder maintOrder;

    public MaintOrder getMaintOrder() {
        return maintOrder;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        this.maintOrder = maintOrder;
    }

    /**
     * The column is title_reason, but the field and its accessors are named reason.
     */
    @DatabaseField(columnName = "title_reason")
    protected String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * This returns the raw message with no fallback, so an alert without a message gives null.
     */
    @Override
    public String toString() {
        return alert_message;
    }
}
