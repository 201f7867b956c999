package com.mivirio.wert.models;

public class AssetNote extends BaseObjectSynchronize {
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
