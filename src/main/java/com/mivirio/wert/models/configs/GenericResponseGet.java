/*
 * Exposes a list of T items and a GenericResponseMeta block through getters; neither field has a
 * setter here.
 */
package com.mivirio.wert.models.configs;

import java.util.List;

public class GenericResponseGet<T> {
    private List<T> data;

    private GenericResponseMeta meta;

    public List<T> getData() {
        return data;
    }

    public GenericResponseMeta getMeta() {
        return meta;
    }
}
