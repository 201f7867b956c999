package com.mivirio.wert.models;

public class QuotationMaterialType extends BaseObjectSynchronize {
}
