/*
 * Holds a description and a use-type id for one technical characteristic, with plain accessors;
 * neither field carries a DatabaseField annotation, so ORMLite does not map them.
 */
package com.mivirio.wert.models;

public class TechnicalCharacteristic extends BaseObjectSynchronize {

    private String description;
    private Integer technicalCharacteristicUseTypeId;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getTechnicalCharacteristicUseTypeId() {
        return technicalCharacteristicUseTypeId;
    }

    public void setTechnicalCharacteristicUseTypeId(Integer technicalCharacteristicUseTypeId) {
        this.technicalCharacteristicUseTypeId = technicalCharacteristicUseTypeId;
    }
}
