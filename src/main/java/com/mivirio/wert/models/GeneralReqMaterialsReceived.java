package com.mivirio.wert.models;

public class GeneralReqMaterialsReceived extends BaseObjectSynchronize {
}
