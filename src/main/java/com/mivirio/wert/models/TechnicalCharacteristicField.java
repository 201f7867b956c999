/*
 * Holds one technical characteristic field (title, value, type id, sequence) plus an
 * AttributesModel whose entries can override them. getFieldsByAttributes merges those overrides
 * into this object's own fields, and convertToCustomForm copies the fields into a new
 * CustomFormField, so the merge must run first for overrides to reach the form.
 */
package com.mivirio.wert.models;

public class TechnicalCharacteristicField extends BaseObjectSynchronize {

    private String title;
    private String value;
    private AttributesModel attributes;
    private Integer fieldTypeId;
    private Integer sequence;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public AttributesModel getAttributes() {
        return attributes;
    }

    public void setAttributes(AttributesModel attributes) {
        this.attributes = attributes;
    }

    public Integer getFieldTypeId() {
        return fieldTypeId;
    }

    public void setFieldTypeId(Integer fieldTypeId) {
        this.fieldTypeId = fieldTypeId;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    /**
     * Returns nothing and overwrites this object's fields; a null attributes throws
     * NullPointerException on the first line. Strings override only when non-null and non-empty,
     * Integers only when non-null: an attribute title of "" keeps a title of "Voltage", while an
     * attribute sequence of 0 replaces 5.
     */
    public void getFieldsByAttributes() {
        this.title = (this.attributes.getTitle() != null && !this.attributes.getTitle().isEmpty()) ? this.attributes.getTitle() : this.title;
        this.value = (this.attributes.getValue() != null && !this.attributes.getValue().isEmpty()) ? this.attributes.getValue() : this.value;
        this.sequence = (this.attributes.getSequence() != null) ? this.attributes.getSequence() : this.sequence;
        this.fieldTypeId = (this.attributes.getFieldTypeId() != null) ? this.attributes.getFieldTypeId() : this.fieldTypeId;

    }

    public CustomFormField convertToCustomForm() {
        CustomFormField customForm = new CustomFormField();
        customForm.setTitle(this.title);
        customForm.setValue(this.value);
        customForm.setSequence(this.sequence);
        customForm.setFieldTypeId(this.fieldTypeId);
        // The form field's name is this object's id turned to text by String.valueOf.
        customForm.fieldName = String.valueOf(getId());
        return customForm;
    }

}
