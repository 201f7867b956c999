package com.mivirio.wert.models;

public class CustomFormField extends BaseObjectSynchronize {
}
