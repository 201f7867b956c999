package com.mivirio.wert.models;

/**
 * A chat contact of a user, as the server lists them. No field of it is read yet.
 */
public class ChatContact {
}
