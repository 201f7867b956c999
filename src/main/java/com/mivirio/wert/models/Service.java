package com.mivirio.wert.models;

public class Service extends BaseObjectSynchronize {
}
