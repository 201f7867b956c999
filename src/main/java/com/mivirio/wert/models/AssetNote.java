package com.mivirio.wert.models;

public class AssetNote extends BaseObjectSynchronize {
}
