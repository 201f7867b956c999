package com.mivirio.wert.models;

public class TechnicalServiceCustomer extends BaseObjectSynchronize {
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
