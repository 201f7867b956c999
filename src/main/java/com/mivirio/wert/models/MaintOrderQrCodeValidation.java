/*
 * Plain data holder with no ORMLite annotations for the outcome of checking a maintenance order's
 * QR code: the order id plus two flags that stay false until their setters are called.
 */
package com.mivirio.wert.models;

public class MaintOrderQrCodeValidation {

    protected Integer maintOrderId;
    protected boolean isQrCodeNonexistent;
    protected boolean isValidated;

    public Integer getMaintOrderId() {
        return maintOrderId;
    }

    public void setMaintOrderId(Integer maintOrderId) {
        this.maintOrderId = maintOrderId;
    }

    public boolean isQrCodeNonexistent() {
        return isQrCodeNonexistent;
    }

    public void setIsQrCodeNonexistent(boolean isQrCodeNonexistent) {
        this.isQrCodeNonexistent = isQrCodeNonexistent;
    }

    public boolean isValidated() {
        return isValidated;
    }

    public void setIsValidated(boolean isValidated) {
        this.isValidated = isValidated;
    }


}
