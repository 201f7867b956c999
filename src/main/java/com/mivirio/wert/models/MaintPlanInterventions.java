/*
 * Carries a summary of a maintenance plan's interventions: the last order's id, number and
 * scheduled time, the next order's number and scheduled time, a color and a priority. It extends
 * BaseObjectSynchronize, but its own fields carry no ORMLite annotations and the class has no
 * table mapping, so ORMLite does not persist these values.
 */
package com.mivirio.wert.models;

public class MaintPlanInterventions extends BaseObjectSynchronize {

    /**
     * The plan is held as plain text, not as a MaintPlan object. toString returns it unchanged, so
     * anything that renders this object as text shows null when the field is unset.
     */
    private String maintPlan;
    private Integer lastMaintOrderId;
    private String lastMaintOrderNumber;
    /**
     * Both schedule times are raw strings that are not parsed here.
     */
    private String lastMaintOrderScheduledTo;
    private String nextMaintOrderScheduledTo;
    private String nextMaintOrderNumber;
    private String color;
    /**
     * A primitive float, so an unset priority reads as 0.
     */
    private float priority;

    public String getMaintPlan() {
        return maintPlan;
    }

    public void setMaintPlan(String maintPlan) {
        this.maintPlan = maintPlan;
    }

    public Integer getLastMaintOrderId() {
        return lastMaintOrderId;
    }

    public void setLastMaintOrderId(Integer lastMaintOrderId) {
        this.lastMaintOrderId = lastMaintOrderId;
    }

    public String getLastMaintOrderNumber() {
        return lastMaintOrderNumber;
    }

    public void setLastMaintOrderNumber(String lastMaintOrderNumber) {
        this.lastMaintOrderNumber = lastMaintOrderNumber;
    }

    public String getLastMaintOrderScheduledTo() {
        return lastMaintOrderScheduledTo;
    }

    public void setLastMaintOrderScheduledTo(String lastMaintOrderScheduledTo) {
        this.lastMaintOrderScheduledTo = lastMaintOrderScheduledTo;
    }

    public String getNextMaintOrderScheduledTo() {
        return nextMaintOrderScheduledTo;
    }

    public void setNextMaintOrderScheduledTo(String nextMaintOrderScheduledTo) {
        this.nextMaintOrderScheduledTo = nextMaintOrderScheduledTo;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public float getPriority() {
        return priority;
    }

    public void setPriority(float priority) {
        this.priority = priority;
    }

    public String getNextMaintOrderNumber() {
        return nextMaintOrderNumber;
    }

    public void setNextMaintOrderNumber(String nextMaintOrderNumber) {
        this.nextMaintOrderNumber = nextMaintOrderNumber;
    }

    @Override
    public String toString(){
        return this.maintPlan;
    }
}
