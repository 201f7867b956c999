package com.mivirio.wert.models;

public class DocumentDownload extends BaseObjectSynchronize {
}
