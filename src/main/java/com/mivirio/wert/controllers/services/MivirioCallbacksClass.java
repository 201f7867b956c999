package com.mivirio.wert.controllers.services;

/**
 * Interface para definir um callback da chamada da APi do wert
 */

public interface MivirioCallbacksClass<T> {
    /**
     * Receives the typed result on success. On failure, onFailure gets the HTTPResponse instead.
     */
    void onResponse(T value);

    void onFailure(HTTPResponse error);
}
