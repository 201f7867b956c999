package com.mivirio.wert.models;

public class AccountItem extends BaseObjectSynchronize {
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
