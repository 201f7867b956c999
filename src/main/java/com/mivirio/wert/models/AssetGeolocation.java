package com.mivirio.wert.models;

public class AssetGeolocation extends BaseObjectSynchronize {
    protected Integer assetId;
    protected Asset asset;
    protected Double lat;
    protected Double lng;

    public Asset getAsset() {
        return asset;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
