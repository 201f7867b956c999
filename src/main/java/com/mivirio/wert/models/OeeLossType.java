package com.mivirio.wert.models;

public class OeeLossType extends BaseObjectSynchronize {
}
