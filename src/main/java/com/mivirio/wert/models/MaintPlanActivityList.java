/*
 * Holds a single nullable list id, with no ORMLite annotations or table mapping.
 */
package com.mivirio.wert.models;

public class MaintPlanActivityList {
    private Integer listId;

    public Integer getListId() {
        return listId;
    }

    public void setListId(Integer listId) {
        this.listId = listId;
    }
}
