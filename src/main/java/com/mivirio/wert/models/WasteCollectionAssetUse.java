package com.mivirio.wert.models;

public class WasteCollectionAssetUse extends BaseObjectSynchronize {
}
