package com.mivirio.wert.models;

public class WasteType extends BaseObjectSynchronize {
}
