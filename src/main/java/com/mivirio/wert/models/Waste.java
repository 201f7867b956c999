package com.mivirio.wert.models;

public class Waste extends BaseObjectSynchronize {
}
