package com.mivirio.wert.models;

public class OeeCauseAction extends BaseObjectSynchronize {
    protected String code;
    protected String description;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return code + "-" + description;
    }
}
