/*
 * Holds three int codes: 1 mandatory, 2 not mandatory, 3 hidden.
 */
package com.mivirio.wert.models;

public class TagTypeValueField {
    public static int MANDATORY = 1;
    public static int NOT_MANDATORY = 2;
    public static int HIDE = 3;
}
