package com.mivirio.wert.models.configs;

public class MivirioQrCode {
}
