package com.mivirio.wert.models;

public class OeeAnomaly extends BaseObjectSynchronize {
}
