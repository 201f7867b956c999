package com.mivirio.wert.models;

public class DocumentDownload extends BaseObjectSynchronize {
    protected Integer documentId;

    public void setDocumentId(Integer documentId) {
        this.documentId = documentId;
    }
}
