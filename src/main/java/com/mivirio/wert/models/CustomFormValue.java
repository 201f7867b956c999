/*
 * Holds one answer to a custom form field as a string. The answer is tied to its form and field
 * both by object reference and by id, and to a record by modelId. None of its fields carry ORMLite
 * annotations.
 */
package com.mivirio.wert.models;

public class CustomFormValue extends BaseObjectSynchronize {

    private CustomForm customForm;

    private Integer customFormId;

    private CustomFormField customFormField;

    private Integer customFormFieldId;

    private int modelId;

    private String value;

    public CustomFormValue() {
        super();
    }

    public CustomForm getCustomForm() {
        return customForm;
    }

    public void setCustomForm(CustomForm customForm) {
        this.customForm = customForm;
    }

    public Integer getCustomFormId() {
        return customFormId;
    }

    public void setCustomFormId(Integer customFormId) {
        this.customFormId = customFormId;
    }

    public CustomFormField getCustomFormField() {
        return customFormField;
    }

    public void setCustomFormField(CustomFormField customFormField) {
        this.customFormField = customFormField;
    }

    public Integer getCustomFormFieldId() {
        return customFormFieldId;
    }

    public void setCustomFormFieldId(Integer customFormFieldId) {
        this.customFormFieldId = customFormFieldId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    /**
     * Builds a key from the two ids: form 3 and field 7 give customform_3_7, and a null id is
     * printed as null.
     */
    public String getFieldName() {
        return "customform_"+getCustomFormId()+"_"+getCustomFormFieldId();
    }

    /**
     * Returns the raw value, so it yields null when no value is set.
     */
    @Override
    public String toString() { return value; }
}
