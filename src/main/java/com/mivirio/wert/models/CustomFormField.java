package com.mivirio.wert.models;

public class CustomFormField extends BaseObjectSynchronize {
    protected String title;
    protected String value;
    protected String fieldName;
    protected Integer fieldTypeId;
    protected String fieldTypeComplement;
    protected Integer sequence;
    protected boolean isNotNull;
    protected Integer customFormId;
    protected CustomForm customForm;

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

    public String getFieldName() {
        return fieldName;
    }

    public Integer getFieldTypeId() {
        return fieldTypeId;
    }

    public void setFieldTypeId(Integer fieldTypeId) {
        this.fieldTypeId = fieldTypeId;
    }

    public String getFieldTypeComplement() {
        return fieldTypeComplement;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public boolean isNotNull() {
        return isNotNull;
    }

    public Integer getCustomFormId() {
        return customFormId;
    }

    public void setCustomFormId(Integer customFormId) {
        this.customFormId = customFormId;
    }

    public CustomForm getCustomForm() {
        return customForm;
    }

    @Override
    public String toString() {
        return title;
    }
}
