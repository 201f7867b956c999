/*
 * Maps one reading in asset_predictive_point_entries: a measured value, its own minimum and
 * maximum limits, life figures, a date kept as text, and foreign links to the user, asset,
 * predictive point and product. It extends BaseObject rather than the synchronizing base that most
 * models here use. The four foreign fields omit foreignAutoRefresh, so a read fills in only each
 * referenced object's id. A separate integer id per link is set only through a setter and is not
 * mapped to any column.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "asset_predictive_point_entries")
public class AssetPredictivePointEntry extends BaseObject {

    @DatabaseField(columnName = "value")
    protected Float value;

    /**
     * The limits are separate columns on this row, so the entry holds its own min and max apart
     * from the linked predictive point; nothing here checks the value against them or checks that
     * min is not above max.
     */
    @DatabaseField(columnName = "predictive_point_min_value")
    protected Float predictivePointMinValue;

    @DatabaseField(columnName = "predictive_point_max_value")
    protected Float predictivePointMaxValue;

    /**
     * Without foreignAutoRefresh, ORMLite gives back a User holding only its id, and other fields
     * stay empty until the object is refreshed.
     */
    @DatabaseField(columnName = "user_id", foreign = true)
    protected User user;

    /**
     * The date is a plain string column, so ORMLite does no date conversion and the format is
     * whatever the caller stores.
     */
    @DatabaseField(columnName = "entry_date")
    protected String entryDate;

    @DatabaseField(columnName = "asset_id", foreign = true)
    protected Asset asset;

    @DatabaseField(columnName = "asset_predictive_point_id", foreign = true)
    protected AssetPredictivePoint assetPredictivePoint;

    @DatabaseField(columnName = "product_id", foreign = true)
    protected Product product;

    @DatabaseField(columnName = "current_life")
    protected Float currentLife;

    @DatabaseField(columnName = "line_current_life")
    protected Float lineCurrentLife;

    /**
     * Has no DatabaseField annotation, so it is not persisted, and setting it does not change the
     * user link.
     */
    private Integer userId;

    private Integer productId;

    private Integer assetId;

    private Integer assetPredictivePointId;

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public AssetPredictivePoint getAssetPredictivePoint() {
        return assetPredictivePoint;
    }

    public void setAssetPredictivePoint(AssetPredictivePoint assetPredictivePoint) {
        this.assetPredictivePoint = assetPredictivePoint;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setAssetId(Integer assetId) {
        this.assetId = assetId;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public Float getPredictivePointMinValue() {
        return predictivePointMinValue;
    }

    public void setPredictivePointMinValue(Float predictivePointMinValue) {
        this.predictivePointMinValue = predictivePointMinValue;
    }

    public Float getPredictivePointMaxValue() {
        return predictivePointMaxValue;
    }

    public void setPredictivePointMaxValue(Float predictivePointMaxValue) {
        this.predictivePointMaxValue = predictivePointMaxValue;
    }

    public void setAssetPredictivePointId(Integer assetPredictivePointId) {
        this.assetPredictivePointId = assetPredictivePointId;
    }

    public Float getCurrentLife() {
        return currentLife;
    }

    public void setCurrentLife(Float currentLife) {
        this.currentLife = currentLife;
    }

    public Float getLineCurrentLife() {
        return lineCurrentLife;
    }

    public void setLineCurrentLife(Float lineCurrentLife) {
        this.lineCurrentLife = lineCurrentLife;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }
}
