package com.mivirio.wert.models;

import java.util.List;

public class CustomForm extends BaseObjectSynchronize {
    protected String title;
    protected String condition;
    protected String itemId;
    protected List<CustomFormField> customFormFields;

    public String getTitle() {
        return title;
    }

    public String getCondition() {
        return condition;
    }

    public String getItemId() {
        return itemId;
    }

    public List<CustomFormField> getCustomFormFields() {
        return customFormFields;
    }
}
