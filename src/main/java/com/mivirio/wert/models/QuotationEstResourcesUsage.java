package com.mivirio.wert.models;

public class QuotationEstResourcesUsage extends BaseObjectSynchronize {
}
