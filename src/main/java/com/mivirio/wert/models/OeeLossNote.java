/*
 * A note tied to a daily registry, mapped by Gson: its text, an action note with its id, the
 * author's id, and optional nested user and registry objects read from the same payload. Accessors
 * only pass values through.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OeeLossNote extends BaseObjectSynchronize implements Serializable {

    @Expose
    @SerializedName("oee_daily_registry_id")
    public Integer oeeDailyRegistryId;

    @Expose
    @SerializedName("text")
    public String text;

    @Expose
    @SerializedName("action_note")
    public String actionNote;

    @Expose
    @SerializedName("action_note_id")
    public String actionNoteId;

    /**
     * A String here, while OeeLoss keeps the same "logged_user_id" key as an Integer.
     */
    @Expose
    @SerializedName("logged_user_id")
    public String loggedUserId;

    /**
     * Gson fills this from a nested "user" JSON object and leaves it null when the key is missing;
     * Java serialization of a note with a user set succeeds only if User is Serializable too.
     */
    @Expose
    @SerializedName("user")
    private User user;

    /**
     * The same rules as user apply: nested "oee_daily_registry" object, null when absent.
     */
    @Expose
    @SerializedName("oee_daily_registry")
    private OeeDailyRegistry oeeDailyRegistry;

    public String getActionNoteId() {
        return actionNoteId;
    }

    public void setActionNoteId(String actionNoteId) {
        this.actionNoteId = actionNoteId;
    }

    public String getLoggedUserId() {
        return loggedUserId;
    }

    public void setLoggedUserId(String loggedUserId) {
        this.loggedUserId = loggedUserId;
    }

    public Integer getOeeDailyRegistryId() {
        return oeeDailyRegistryId;
    }

    public void setOeeDailyRegistryId(Integer oeeDailyRegistryId) {
        this.oeeDailyRegistryId = oeeDailyRegistryId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getActionNote() {
        return actionNote;
    }

    public void setActionNote(String actionNote) {
        this.actionNote = actionNote;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public OeeDailyRegistry getOeeDailyRegistry() {
        return oeeDailyRegistry;
    }

    public void setOeeDailyRegistry(OeeDailyRegistry oeeDailyRegistry) {
        this.oeeDailyRegistry = oeeDailyRegistry;
    }
}
