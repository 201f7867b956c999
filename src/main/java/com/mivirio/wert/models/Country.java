package com.mivirio.wert.models;

public class Country extends BaseObjectSynchronize {
}
