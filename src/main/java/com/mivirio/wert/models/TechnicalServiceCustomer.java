package com.mivirio.wert.models;

public class TechnicalServiceCustomer extends BaseObjectSynchronize {
}
