package com.mivirio.wert.models;

public class AssetGeolocation extends BaseObjectSynchronize {
}
