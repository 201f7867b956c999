package com.mivirio.wert.models;

public class WasteDangerousness extends BaseObjectSynchronize {
}
