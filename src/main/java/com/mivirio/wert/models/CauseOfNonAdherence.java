package com.mivirio.wert.models;

public class CauseOfNonAdherence extends BaseObjectSynchronize {
}
