/*
 * Holds one notification message as a database row, mapped by ORMLite annotations onto the
 * messages table, plus a few values that ORMLite does not store. The annotated fields hold the
 * message id and text, the favorited, archived, visualized, sistematic and acceptance flags, and
 * links to a maint order, an alert, a sender and a recipient. Accessors only read and write
 * fields, with no checks or side effects. The selection flag, position and meta errors carry no
 * annotation, so they are gone after a reload from the database.
 */
package com.mivirio.wert.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Queries and schema creation use this table name, so renaming it here without moving stored rows
 * points the class at a different table.
 */
@DatabaseTable(tableName = "messages")
public class NotificationMessage extends BaseObjectSynchronize {

    /**
     * messageId is a boxed Integer, so it can be null on a message that has not been given one,
     * and callers that unbox it must check first.
     */
    @DatabaseField(columnName = "message_id")
    protected Integer messageId;

    @DatabaseField(columnName = "title")
    protected String title;

    @DatabaseField(columnName = "message")
    protected String message;

    /**
     * The flags are primitive booleans, so a new object starts with each of them false until a
     * setter or a database load changes it.
     */
    @DatabaseField(columnName = "is_favorited")
    protected boolean isFavorited;

    @DatabaseField(columnName = "is_archived")
    protected boolean isArchived;

    @DatabaseField(columnName = "visualized")
    protected boolean visualized;

    @DatabaseField(columnName = "is_sistematic")
    protected boolean isSistematic;

    @DatabaseField(columnName = "maint_order")
    protected MaintOrder maintOrder;

    @DatabaseField(columnName = "need_to_accept")
    protected boolean needToAccept;

    @DatabaseField(columnName = "who_accepted")
    protected String whoAccepted;

    @DatabaseField(columnName = "sender_id")
    protected User sender;

    @DatabaseField(columnName = "recipient_id")
    protected User recipient;

    /**
     * isSelected has no DatabaseField, so ORMLite neither writes nor reads it, and it lives only
     * as long as this object.
     */
    protected boolean isSelected;
    @DatabaseField(columnName = "maint_order_alert")
    protected MaintOrderAlert maintOrderAlert;
    /**
     * position and metaErrors likewise carry no DatabaseField and are not saved with the row.
     */
    protected int position;
    private String metaErrors;

    public MaintOrder getMaintOrder() {
        return maintOrder;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        this.maintOrder = maintOrder;
    }

    public Integer getMessageId() {
        return messageId;
    }

    public void setMessageId(Integer messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isFavorited() {
        return isFavorited;
    }

    public void setFavorited(boolean favorited) {
        isFavorited = favorited;
    }

    public boolean isArchived() {
        return isArchived;
    }

    public void setArchived(boolean archived) {
        isArchived = archived;
    }

    public boolean isVisualized() {
        return visualized;
    }

    public void setVisualized(boolean visualized) {
        this.visualized = visualized;
    }

    public boolean isSistematic() {
        return isSistematic;
    }

    public void setSistematic(boolean sistematic) {
        isSistematic = sistematic;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public MaintOrderAlert getMaintOrderAlert() {
        return maintOrderAlert;
    }

    public void setMaintOrderAlert(MaintOrderAlert maintOrderAlert) {
        this.maintOrderAlert = maintOrderAlert;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    public boolean isNeedToAccept() {
        return needToAccept;
    }

    public void setNeedToAccept(boolean needToAccept) {
        this.needToAccept = needToAccept;
    }

    public String getWhoAccepted() {
        return whoAccepted;
    }

    public void setWhoAccepted(String whoAccepted) {
        this.whoAccepted = whoAccepted;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public User getRecipient() {
        return recipient;
    }

    public void setRecipient(User recipient) {
        this.recipient = recipient;
    }

    /**
     * Returns only the message body, so anything that shows this object through its string form
     * shows that text, and gets null when message was never set.
     */
    @Override
    public String toString() {
        return message;
    }
}
