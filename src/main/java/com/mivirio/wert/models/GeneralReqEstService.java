package com.mivirio.wert.models;

public class GeneralReqEstService extends BaseObjectSynchronize {
}
