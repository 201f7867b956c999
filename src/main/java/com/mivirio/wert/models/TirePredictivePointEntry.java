/*
 * Describes one reading against a tire predictive point, mapped for ORMLite: the annotated fields
 * hold the point, product, tire and user objects plus entry date, current life, line current life,
 * the point's min and max bounds and the measured value. Beside each related object sits a plain
 * Integer id with a setter but no getter, so those ids can be set from code but are not read back
 * through this class.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;

public class TirePredictivePointEntry extends BaseObject {

    /**
     * Object-typed fields stored under *_id column names; the matching Integer ids are separate
     * fields, and setting one doesn't update the other.
     */
    @DatabaseField(columnName = "tire_predictive_point_id")
    protected TirePredictivePoint tirePredictivePoint;

    private Integer tirePredictivePointId;

    private Integer productId;

    @DatabaseField(columnName = "product_id")
    protected Product product;

    @DatabaseField(columnName = "tire_id")
    protected Tire tire;

    private Integer tireId;

    @DatabaseField(columnName = "user_id")
    protected User user;

    private Integer userId;

    @DatabaseField(columnName = "entry_date")
    protected String entryDate;

    /**
     * Both life figures are free Floats with no range enforced here.
     */
    @DatabaseField(columnName = "current_life")
    protected Float currentLife;

    @DatabaseField(columnName = "line_current_life")
    protected Float lineCurrentLife;

    /**
     * Min and max are stored as given; nothing here checks that min is not above max or that value
     * falls between them.
     */
    @DatabaseField(columnName = "predictive_point_max_value")
    protected Float predictivePointMaxValue;

    @DatabaseField(columnName = "predictive_point_min_value")
    protected Float predictivePointMinValue;

    @DatabaseField(columnName = "value")
    protected Float value;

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

    public Tire getTire() {
        return tire;
    }

    public void setTire(Tire tire) {
        this.tire = tire;
    }

    public TirePredictivePoint getTirePredictivePoint() {
        return tirePredictivePoint;
    }

    public void setTirePredictivePoint(TirePredictivePoint tirePredictivePoint) {
        this.tirePredictivePoint = tirePredictivePoint;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    /**
     * Sets only the Integer id; user keeps whatever object it already held.
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setTireId(Integer tireId) {
        this.tireId = tireId;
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

    public void setTirePredictivePointId(Integer tirePredictivePointId) {
        this.tirePredictivePointId = tirePredictivePointId;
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
