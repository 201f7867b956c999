package com.mivirio.wert.models;

public class MaintPlanActivitySmp extends BaseObjectSynchronize {
}
