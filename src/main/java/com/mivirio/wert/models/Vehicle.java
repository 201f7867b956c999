package com.mivirio.wert.models;

/**
 * Clase que contiene los datos del modelo Asset.
 */

public class Vehicle extends Asset {
}
