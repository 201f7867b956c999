/*
 * Fixed int codes MANUAL, PLAY_PAUSE and QRCODE, numbered 1 to 3.
 */
package com.mivirio.wert.models;

public class MaintAppointmentOrigin {
    
    public final static int
        MANUAL = 1,
        PLAY_PAUSE = 2,
        QRCODE = 3;
}
