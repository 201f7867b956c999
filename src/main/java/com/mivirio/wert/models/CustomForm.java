package com.mivirio.wert.models;

import java.util.List;

public class CustomForm extends BaseObjectSynchronize {
    protected String title;
    protected String condition;
    protected Integer itemId;
    protected List<CustomFormField> customFormFields;

    public String getTitle() {
        return title;
    }

    public String getCondition() {
        return condition;
    }

    public Integer getItemId() {
        return itemId;
    }

    public List<CustomFormField> getCustomFormFields() {
        return customFormFields;
    }
}
