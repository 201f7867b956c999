package com.mivirio.wert.models;

public class DamageType extends BaseObjectSynchronize {
}
