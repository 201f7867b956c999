package com.mivirio.wert.models;

public class AssetTreeMovimentationRequestReason extends BaseObjectSynchronize {
}
