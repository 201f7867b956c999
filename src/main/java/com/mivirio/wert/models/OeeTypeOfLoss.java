/*
 * A loss-type entry for Gson that pairs a "type" string with nested attribute and loss-type
 * objects. Its accessors pass values through unchanged.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OeeTypeOfLoss extends BaseObjectSynchronize implements Serializable {

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Nested objects stay null when their keys are missing; Java serialization of an instance with
     * them set needs OeeAttribute and OeeLossType to be Serializable too.
     */
    @Expose
    @SerializedName("attributes")
    private OeeAttribute attributes;

    @Expose
    @SerializedName("oee_loss_type")
    private OeeLossType oeeLossType;

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    public OeeAttribute getAttributes() {
        return attributes;
    }

    public void setAttributes(OeeAttribute attributes) {
        this.attributes = attributes;
    }

    public OeeLossType getOeeLossType() {
        return oeeLossType;
    }

    public void setOeeLossType(OeeLossType oeeLossType) {
        this.oeeLossType = oeeLossType;
    }
}
