package com.mivirio.wert.controllers.services;

/**
 * Callback pair. onResponse carries a boxed success flag, and onFailure carries an HTTPResponse
 * describing the error.
 */
public interface MivirioCallbacks {
    void onResponse(Boolean success);

    void onFailure(HTTPResponse error);
}
