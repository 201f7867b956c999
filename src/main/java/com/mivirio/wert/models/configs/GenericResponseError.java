/*
 * Carries a nested list of error strings under base, exposed only through a getter.
 */
package com.mivirio.wert.models.configs;

import java.util.List;

public class GenericResponseError {
    private List<List<String>> base;

    public List<List<String>> getBase() {
        return base;
    }
}
