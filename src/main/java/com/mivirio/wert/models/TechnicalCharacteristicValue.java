/*
 * Carries one technical characteristic value: the value string with the ids of its model,
 * characteristic, use type and field, the matching field object, an error string and a raw Gson
 * JsonObject. Accessors only; no field is annotated for ORMLite and nothing here derives one field
 * from another.
 */
package com.mivirio.wert.models;

import com.google.gson.JsonObject;

public class TechnicalCharacteristicValue extends BaseObjectSynchronize {

    private Integer modelId;
    private Integer technicalCharacteristicId;
    private Integer technicalCharacteristicUseTypeId;
    private Integer technicalCharacteristicFieldId;
    private String value;
    /**
     * Set independently of technicalCharacteristicFieldId; changing one does not update the other,
     * so callers keep the object and its id consistent.
     */
    private TechnicalCharacteristicField technicalCharacteristicField;
    /**
     * Errors are held as a single String whose format is not interpreted here.
     */
    private String metaErrors;
    /**
     * Stored by reference: setData keeps the caller's JsonObject, so later changes to that object
     * show through getData.
     */
    private JsonObject data;

    // FUNCTIONS

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    public Integer getModelId() {
        return modelId;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    public Integer getTechnicalCharacteristicUseTypeId() {
        return technicalCharacteristicUseTypeId;
    }

    public void setTechnicalCharacteristicUseTypeId(Integer technicalCharacteristicUseTypeId) {
        this.technicalCharacteristicUseTypeId = technicalCharacteristicUseTypeId;
    }

    public TechnicalCharacteristicField getTechnicalCharacteristicField() {
        return technicalCharacteristicField;
    }

    public void setTechnicalCharacteristicField(TechnicalCharacteristicField technicalCharacteristicField) {
        this.technicalCharacteristicField = technicalCharacteristicField;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getTechnicalCharacteristicId() {
        return technicalCharacteristicId;
    }

    public void setTechnicalCharacteristicId(Integer technicalCharacteristicId) {
        this.technicalCharacteristicId = technicalCharacteristicId;
    }

    public Integer getTechnicalCharacteristicFieldId() {
        return technicalCharacteristicFieldId;
    }

    public void setTechnicalCharacteristicFieldId(Integer technicalCharacteristicFieldId) {
        this.technicalCharacteristicFieldId = technicalCharacteristicFieldId;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

}
