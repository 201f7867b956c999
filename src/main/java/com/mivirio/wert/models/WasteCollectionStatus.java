package com.mivirio.wert.models;

public class WasteCollectionStatus extends BaseObjectSynchronize {
}
