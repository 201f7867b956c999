/*
 * Holds an activity id, reason and maint order id as strings through setters only; it has no
 * getters and no ORMLite annotations.
 */
package com.mivirio.wert.models;

public class ClearActivityMotive {
    private String activityId;
    private String reason;
    private String maintOrderId;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setMaintOrderId(String maintOrderId) {
        this.maintOrderId = maintOrderId;
    }
}
