/*
 * Holds the data sheet for one asset as a plain object with no ORM annotations, so none of its
 * fields map to a table column. It pairs a numeric asset id with a loaded asset object, free-text
 * observation and description fields, and error text, and each accessor reads or writes one field.
 */
package com.mivirio.wert.models;

public class AssetDataSheet extends BaseObjectSynchronize {

    private Integer assetId;
    private Component asset;
    private String observation;
    private String datasheetDescription;
    private String metaErrors;
    public Integer getAssetId() {
        return assetId;
    }

    public void setAssetId(Integer assetId) {
        this.assetId = assetId;
    }

    /**
     * Returns the stored object through the Asset type, while the setter below accepts only a
     * Component.
     */
    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Component asset) {
        this.asset = asset;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public String getDatasheetDescription() {
        return datasheetDescription;
    }

    public void setDatasheetDescription(String datasheetDescription) {
        this.datasheetDescription = datasheetDescription;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }
}
