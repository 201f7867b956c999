package com.mivirio.wert.models;

public class CustomForm extends BaseObjectSynchronize {
}
