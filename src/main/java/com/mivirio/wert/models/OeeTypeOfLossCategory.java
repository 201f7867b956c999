package com.mivirio.wert.models;

public class OeeTypeOfLossCategory extends BaseObjectSynchronize {
}
