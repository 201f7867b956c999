package com.mivirio.wert.models;

/**
 * One node of the document category tree as the server lists it. documentCategoryId is the
 * parent node; depth and expanded are kept only while the tree is shown.
 */
public class DocumentCategoryTree {
    private int id;
    private String description;
    private Integer documentCategoryId;
    private transient Integer depth;
    private transient boolean expanded;

    public int getId() {
        return id;
    }

    public Integer getDocumentCategoryId() {
        return documentCategoryId;
    }

    public Integer getDepth() {
        return depth;
    }

    public void setDepth(Integer depth) {
        this.depth = depth;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public String toString() {
        return description;
    }
}
