package com.mivirio.wert.models;

public class WasteCollectionAssetUse extends BaseObjectSynchronize {
    protected Integer assetId;
    protected Asset asset;
    protected Integer areaId;
    protected Integer userId;
    protected User user;
    protected Integer wasteCollectionGroupId;
    protected Integer wasteCollectionStatusId;
    protected String startAt;
    protected String finishAt;
    protected Float totalWeight;
    protected Integer totalBagsQuantity;
    protected boolean needSync;
    protected String metaErrors;

    public void setAssetId(Integer assetId) {
        this.assetId = assetId;
    }

    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public User getUser() {
        return user;
    }

    public Integer getWasteCollectionGroupId() {
        return wasteCollectionGroupId;
    }

    public void setWasteCollectionStatusId(Integer wasteCollectionStatusId) {
        this.wasteCollectionStatusId = wasteCollectionStatusId;
    }

    public String getStartAt() {
        return startAt;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public String getFinishAt() {
        return finishAt;
    }

    public void setFinishAt(String finishAt) {
        this.finishAt = finishAt;
    }

    public Float getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(Float totalWeight) {
        this.totalWeight = totalWeight;
    }

    public Integer getTotalBagsQuantity() {
        return totalBagsQuantity;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    /** The cart as the collection form and the cart toast show it: its asset. */
    @Override
    public String toString() {
        return asset != null ? asset.toString() : "";
    }
}
