package com.mivirio.wert.models;

public class OeeEffectAction extends BaseObjectSynchronize {
}
