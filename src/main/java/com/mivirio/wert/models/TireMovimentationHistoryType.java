package com.mivirio.wert.models;

public class TireMovimentationHistoryType extends BaseObjectSynchronize {
}
