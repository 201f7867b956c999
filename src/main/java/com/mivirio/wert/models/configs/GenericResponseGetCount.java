/*
 * Carries only a GenericResponseMeta block, read through one getter, with no data list.
 */
package com.mivirio.wert.models.configs;

public class GenericResponseGetCount {
    private GenericResponseMeta meta;

    public GenericResponseMeta getMeta() {
        return meta;
    }
}
