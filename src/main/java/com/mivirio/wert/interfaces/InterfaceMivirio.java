/*
 * Contract for filling fields from a View, sending data and checking online mode.
 */
package com.mivirio.wert.interfaces;

import android.view.View;

public interface InterfaceMivirio {

    void sendData();
    void setFields(View v);
    void checkOnlineMode();
}
