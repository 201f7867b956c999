/*
 * Holds the messages of one AI session by its numeric id, together with an error text and the
 * request number of the call that produced it. It is a plain carrier with getters and setters and
 * does no checks.
 */
package com.mivirio.wert.controllers.ai;

import com.mivirio.wert.common.data.model.Message;

import java.util.List;

public class SessionReading {

    private int sessionId;

    /**
     * A null list is kept as null; callers must check it before iterating.
     */
    private List<Message> interactions;

    private String error;

    private String reqNumber;

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public List<Message> getInteractions() {
        return interactions;
    }

    public void setInteractions(List<Message> interactions) {
        this.interactions = interactions;
    }

    public String getReqNumber() {
        return reqNumber;
    }

    public void setReqNumber(String reqNumber) {
        this.reqNumber = reqNumber;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
