package com.mivirio.wert.models;

public class Manufacturer extends BaseObjectSynchronize {
}
