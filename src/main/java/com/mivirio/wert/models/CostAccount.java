package com.mivirio.wert.models;

public class CostAccount extends BaseObjectSynchronize {
}
