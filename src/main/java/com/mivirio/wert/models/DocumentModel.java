package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "documents_models")
public class DocumentModel extends BaseObject {
    @DatabaseField(columnName = "document_id")
    protected Integer documentId;

    protected Document document;

    @DatabaseField(columnName = "model_id")
    protected Integer modelId;

    @DatabaseField(columnName = "record_model_name")
    protected String recordModelName;

    public Integer getDocumentId() {
        return documentId;
    }

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    public void setRecordModelName(String recordModelName) {
        this.recordModelName = recordModelName;
    }
}
