package com.mivirio.wert.models;

public class TaxCode extends BaseObjectSynchronize {
}
