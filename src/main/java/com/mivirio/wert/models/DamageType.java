package com.mivirio.wert.models;

public class DamageType extends BaseObjectSynchronize {
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
