package com.mivirio.wert.common.data.model;

import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.util.Date;

/**
 * One message of the AI chat. A message the user writes carries the prompt and the session data
 * sent to the assistant; the assistant's answer comes back in completion, with the chat session
 * id and, when a request was opened, its id in idSs.
 */
public class Message implements IMessage, MessageContentType.Image {

    private String id;
    private String text;
    private Date createdAt;
    private User user;
    private Image image;
    private String token;
    private String userName;
    private String sessionId;
    private Integer assetId;
    private String mivirio4Application;
    private String completion;
    private String idSs;

    public Message(String id, User user, String text, Date createdAt) {
        this.id = id;
        this.user = user;
        this.text = text;
        this.createdAt = createdAt;
    }

    /**
     * A new message from the user; the id is the creation time.
     */
    public Message(User user, String text, String token, String userName, String sessionId, Integer assetId) {
        this(String.valueOf(System.currentTimeMillis()), user, text, new Date());
        this.token = token;
        this.userName = userName;
        this.sessionId = sessionId;
        this.assetId = assetId;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String getImageUrl() {
        return image == null ? null : image.url;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setMivirio4Application(String mivirio4Application) {
        this.mivirio4Application = mivirio4Application;
    }

    public String getCompletion() {
        return completion;
    }

    public String getIdSs() {
        return idSs;
    }

    public static class Image {

        private String url;

        public Image(String url) {
            this.url = url;
        }
    }
}
