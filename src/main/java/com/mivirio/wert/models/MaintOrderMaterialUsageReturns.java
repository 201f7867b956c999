/*
 * Holds a returned quantity for a materials usage id plus error text, with no ORMLite annotations;
 * quantity and usage id are set through setters, and Serializable lets it pass through Java
 * serialization.
 */
package com.mivirio.wert.models;

import java.io.Serializable;

public class MaintOrderMaterialUsageReturns extends BaseObjectSynchronize implements Serializable {
    private Integer quantity;
    private Integer maintOrderMaterialsUsageId;
    private String metaErrors;

    public void setMaintOrderMaterialsUsageId(Integer maintOrderMaterialsUsageId) {
        this.maintOrderMaterialsUsageId = maintOrderMaterialsUsageId;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }
}
