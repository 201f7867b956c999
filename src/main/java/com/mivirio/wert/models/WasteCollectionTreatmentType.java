package com.mivirio.wert.models;

public class WasteCollectionTreatmentType extends BaseObjectSynchronize {
}
