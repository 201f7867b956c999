package com.mivirio.wert.models;

public class AssetClassificationType extends BaseObjectSynchronize {
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
