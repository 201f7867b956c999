package com.mivirio.wert.models;

public class QuotationPredictedWorktime extends BaseObjectSynchronize {
}
