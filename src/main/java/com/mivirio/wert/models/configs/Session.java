package com.mivirio.wert.models.configs;

import com.mivirio.wert.models.User;

/**
 * The server's answer to sign-in, sign-out and password reset. success comes as the text
 * "true" when the call worked; errors holds the server's message otherwise.
 */
public class Session {
    private String success;
    private String errors;
    private String token;
    private User user;

    public String getSuccess() {
        return success;
    }

    public String getErrors() {
        return errors;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
