/*
 * Contract for guided-step fragments: each implements one hook, checkOnlineMode.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

public interface StepInterface {

    void checkOnlineMode();

}
