package com.mivirio.wert.models;

public class OeeLossType extends BaseObjectSynchronize {
    protected String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
