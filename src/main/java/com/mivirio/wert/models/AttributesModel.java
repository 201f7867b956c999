package com.mivirio.wert.models;

public class AttributesModel {
}
