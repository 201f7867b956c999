package com.mivirio.wert.models;

public class BreakdownTypology extends BaseObjectSynchronize {
}
