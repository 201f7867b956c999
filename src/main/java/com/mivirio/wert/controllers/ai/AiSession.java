package com.mivirio.wert.controllers.ai;

/**
 * One past conversation with the AI assistant, as the sessions list gives it.
 */
public class AiSession {
    private String sessionId;
    private String sessionName;

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionName() {
        return sessionName;
    }
}
