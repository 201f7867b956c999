package com.mivirio.wert.models.tracksis;

public class DirectionResults {
}
