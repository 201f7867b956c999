package com.mivirio.wert.models.configs;

/**
 * The JSON a printed QR code carries: the record id and the table it belongs to.
 */
public class MivirioQrCode {
    private int id;
    private String table;

    public int getId() {
        return id;
    }

    public String getTable() {
        return table;
    }
}
