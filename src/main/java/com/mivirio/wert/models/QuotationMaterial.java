package com.mivirio.wert.models;

public class QuotationMaterial extends BaseObjectSynchronize {
}
