package com.mivirio.wert.models;

public class SeverityOfFailure extends BaseObjectSynchronize {
}
