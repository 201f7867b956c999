package com.mivirio.wert.models;

public class CustomFormValueArray extends BaseObjectSynchronize {
}
