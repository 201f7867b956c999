package com.mivirio.wert.models;

public class ManufacturerModel extends BaseObjectSynchronize {
}
