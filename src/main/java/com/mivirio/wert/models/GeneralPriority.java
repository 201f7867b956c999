package com.mivirio.wert.models;

public class GeneralPriority extends BaseObjectSynchronize {
}
