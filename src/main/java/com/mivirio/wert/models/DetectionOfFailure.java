package com.mivirio.wert.models;

public class DetectionOfFailure extends BaseObjectSynchronize {
}
