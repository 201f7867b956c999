package com.mivirio.wert.models;

public class OeeCauseAction extends BaseObjectSynchronize {
}
