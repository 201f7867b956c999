/*
 * Two fixed entry status codes: INITIAL = 1 and NORMAL_ENTRY = 2.
 */
package com.mivirio.wert.models;

public class MethodEntryStatus {
    public static final int INITIAL = 1;
    public static final int NORMAL_ENTRY = 2;
}
