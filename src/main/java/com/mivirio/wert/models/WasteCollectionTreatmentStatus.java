package com.mivirio.wert.models;

public class WasteCollectionTreatmentStatus extends BaseObjectSynchronize {
}
