package com.mivirio.wert.models;

public class QuotationStatus extends BaseObjectSynchronize {
}
