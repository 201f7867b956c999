package com.mivirio.wert.models;

public class TirePredictivePoint extends BaseObjectSynchronize {
}
