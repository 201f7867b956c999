/*
 * A removal reason entry exposed through getters only; the protected fields can be filled by
 * subclasses or same-package code, and toString returns the description, or null when none is set.
 */
package com.mivirio.wert.models;

public class TireRemovalReason extends BaseObjectSynchronize {

    protected Integer areaId;

    protected Integer tireRemovalReasonId;

    protected String description;

    protected boolean isActive;

    protected boolean hasTireRemovalReasonChilden;

    public Integer getAreaId() {
        return areaId;
    }

    public Integer getTireRemovalReasonId() {
        return tireRemovalReasonId;
    }

    public String getDescription() {
        return description;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean getHasTireRemovalReasonChilden() {
        return hasTireRemovalReasonChilden;
    }

    @Override
    public String toString() {
        return getDescription();
    }
}
