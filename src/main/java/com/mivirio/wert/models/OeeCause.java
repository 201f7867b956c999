package com.mivirio.wert.models;

public class OeeCause extends BaseObjectSynchronize {
}
