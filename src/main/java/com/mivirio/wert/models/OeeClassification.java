package com.mivirio.wert.models;

public class OeeClassification extends BaseObjectSynchronize {
}
