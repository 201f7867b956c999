package com.mivirio.wert.models;

public class Product extends BaseObjectSynchronize {
}
