package com.mivirio.wert.models;

public class ProbabilityOfFailure extends BaseObjectSynchronize {
}
