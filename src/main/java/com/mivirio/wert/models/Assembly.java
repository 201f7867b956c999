package com.mivirio.wert.models;

public class Assembly extends Asset {
}
