package com.mivirio.wert.models;

public class CalibrationStandard extends BaseObjectSynchronize {
}
