package com.mivirio.wert.models;

public class AssetClassificationType extends BaseObjectSynchronize {
}
