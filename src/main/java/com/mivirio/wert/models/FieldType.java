/*
 * Defines integer codes 1 to 9 for field input kinds, from BOOLEAN to NUMBER; each is a
 * compile-time constant, so callers can compare them with == or use them in a switch.
 */
package com.mivirio.wert.models;

public class FieldType {

    public static final int BOOLEAN = 1;
    public static final int DATE = 2;
    public static final int DATETIME = 3;
    public static final int TEXT = 4;
    public static final int TEXTAREA = 5;
    public static final int COMBO = 6;
    public static final int COMBOTABLE = 7;
    public static final int TIME = 8;
    public static final int NUMBER = 9;

}
