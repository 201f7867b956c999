package com.mivirio.wert.models;

public class AssetTreeMovimentationRequestReason extends BaseObjectSynchronize {
    protected String description;

    @Override
    public String toString() {
        return description;
    }
}
