package com.mivirio.wert.models;

public class MaintPlanActivitySmp extends BaseObjectSynchronize {
    protected Integer sopId;
    protected String description;
    protected String path;

    public Integer getSopId() {
        return sopId;
    }

    public String getDescription() {
        return description;
    }

    public String getPath() {
        return path;
    }
}
